/*
 * Checks where SplashActivity sends each kind of start: a first run, a finished onboarding, a deep
 * link before onboarding and a start with the server down. route polls the splash screen's shadow
 * for the next started activity, sleeping in real time and idling the main looper between polls so
 * that background and main-thread work both progress. completeOnboarding writes the onboarding
 * state straight through OnboardingRepository before the splash screen is built.
 */
package com.nortanix.android.planned.ui.login

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.Log
import app.data.onboarding.OnboardingRepository
import com.nortanix.android.planned.finishOnboarding
import com.nortanix.android.planned.model.onboarding.General
import com.nortanix.android.planned.ui.home.HomeActivity
import com.nortanix.android.planned.ui.navigation.account.SigninNavigationHost
import com.nortanix.android.planned.ui.onboarding.hello.OnboardingHelloActivity
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubs.server.StubServer
import java.time.Duration

/** The launcher screen, started by the real app, routes each kind of start to its screen. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    /**
     * A null intent leaves Robolectric to supply its default launch intent.
     */
    private fun start(intent: Intent? = null) = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()

    /** Waits (bounded) until the splash screen has started the next screen, and names that screen. */
    private fun route(splash: SplashActivity = start()): String? {
        var reached: String? = null
        // At most 80 polls, each 100 ms of real sleep plus one second of looper time, for about 8
        // s real and 80 s looper time; once a screen is reached the remaining rounds do nothing,
        // and null comes back if none was.
        repeat(80) {
            if (reached == null) {
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                reached = shadowOf(splash).nextStartedActivity?.component?.className
            }
        }
        println("Screen reached: $reached")
        return reached
    }

    /** Finishes an onboarding with the repository calls that CycleLoadingViewModel makes. */
    private fun completeOnboarding() {
        val repository = GlobalContext.get().get<OnboardingRepository>()
        // A trampoline scheduler stands in for the main thread while the blocking calls run, and
        // the finally block resets it so later code sees Rx's default.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        try {
            // The token from loginWithToken is saved before the general settings and the finish
            // are stored.
            repository.loginWithToken().flatMapCompletable { repository.saveAnonymouosToken(it.token) }.blockingAwait()
            repository.saveGeneral(General(currentMethod = General.TO_TRACK_PERIOD))
            repository.finishOnboarding().blockingAwait()
        } finally {
            RxAndroidPlugins.reset()
        }
    }

    @Test
    fun `a first run goes to the onboarding hello screen`() {
        StubServer.start()
        assertEquals(OnboardingHelloActivity::class.java.name, route())
    }

    @Test
    fun `a completed onboarding goes home`() {
        StubServer.start()
        completeOnboarding()
        assertEquals(HomeActivity::class.java.name, route())
    }

    @Test
    fun `a deep link before onboarding goes to sign in`() {
        StubServer.start()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("spoton://signin/verify"))
        assertEquals(SigninNavigationHost::class.java.name, route(start(link)))
    }

    @Test
    fun `an unreachable server is logged and the start still routes`() {
        // The server is stopped so the start fails to connect, and the finally block restarts it
        // for any later test.
        StubServer.stop()
        try {
            assertEquals(OnboardingHelloActivity::class.java.name, route())
            assertTrue(ShadowLog.getLogs().any { it.type == Log.ERROR && "ConnectException" in it.msg })
        } finally {
            StubServer.start()
        }
    }
}
