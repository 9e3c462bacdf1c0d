package com.nortanix.android.planned.ui.login

import android.os.Looper
import com.nortanix.android.planned.ui.onboarding.hello.OnboardingHelloActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.time.Duration

/** The launcher screen, started by the real app: a first run is routed to the hello screen. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun `a first run goes to the onboarding hello screen`() {
        StubServer.start()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        repeat(50) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        val reached = shadowOf(splash).nextStartedActivity?.component?.className
        println("Screen reached: $reached")
        assertEquals(OnboardingHelloActivity::class.java.name, reached)
    }
}
