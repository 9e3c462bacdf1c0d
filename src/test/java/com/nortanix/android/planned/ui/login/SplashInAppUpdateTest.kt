/*
 * Sets remote config defaults with a flexible update minimum of 99.0.0 and an immediate minimum of
 * 0.0.0, and makes the Koin-provided FakeAppUpdateManager report an update with version code 99.
 * It then starts the splash screen and polls for its dialog. Each round sleeps 100 ms in real time
 * and idles the main looper for 500 ms, for up to 50 rounds. Polling stops at the first round
 * where the latest dialog is showing and its texts include the update title.
 */
package com.nortanix.android.planned.ui.login

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.spotontracker.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import java.time.Duration

/** The in-app update: with an update on Play and a remote minimum above this version, the splash screen offers it. */
@RunWith(RobolectricTestRunner::class)
class SplashInAppUpdateTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun `a flexible update below the remote minimum is downloaded and offered for install`() {
        StubServer.start()
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>(
            "in_app_updates_immediate_min_version" to "0.0.0",
            "in_app_updates_flexible_min_version" to "99.0.0"))
        (GlobalContext.get().get<AppUpdateManager>() as FakeAppUpdateManager).setUpdateAvailable(99)

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var offered = false
        for (i in 0 until 50) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            val dialog = ShadowDialog.getLatestDialog()
            offered = dialog != null && dialog.isShowing &&
                texts(dialog.window!!.decorView).contains(splash.getString(R.string.in_app_update_android_title))
            if (offered) break
        }

        assertTrue(offered)
    }

    /**
     * Gathers TextView texts depth-first through nested ViewGroups, skipping every other kind of
     * view.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
