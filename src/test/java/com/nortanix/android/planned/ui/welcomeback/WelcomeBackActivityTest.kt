/*
 * Feeds WelcomeBackActivity a VIEW intent whose data is an export zip, then follows it through.
 * The screen shows its progress texts, imports the zip's upgrade_data.json, stores the result and
 * moves on to sign-up, or to SplashActivity when the file is not an export. Tests build the zip in
 * the cache directory from JSON dated ten days back. They then poll for the next started screen,
 * advancing both real time and the main looper. Koin is stopped after each test so the next
 * application can start it again.
 */
package com.nortanix.android.planned.ui.welcomeback

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import app.storage.OnboardingRepository
import com.nortanix.android.planned.assertReadingOrder
import com.nortanix.android.planned.model.bo.PeriodAndFertileWindowBO
import com.nortanix.android.planned.ui.login.SplashActivity
import com.nortanix.android.planned.ui.navigation.account.SignUpNavigationHost
import com.spotontracker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.io.File
import java.io.FilterInputStream
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The migration by file: an export of the earlier version opened with the app ends in storage and at sign-up. */
@RunWith(RobolectricTestRunner::class)
class WelcomeBackActivityTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Ten days back, one instant used both in the exported JSON and in the hasPeriod check, so
     * both name the same day.
     */
    private val periodStart = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -10) }.time

    /** The upgrade data of an export: one period onboarding with its first period day. */
    private fun upgradeData(): ByteArray {
        // Locale.US keeps the yyyy-MM-dd digits in ASCII whatever the default locale is.
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(periodStart)
        return """{"onboardings": [{"id": "old-onboarding", "start_date": "$day", "created": "$day",
                "general": {"prevent_pregnancy": false, "use_app_for": "track_period", "interest_info_birth_control": false},
                "period": {"frequency": "regular", "last_length": 5, "last_start_date": "$day", "predictability": "predictable"}}],
                "calendar": [{"id": "old-period-day", "onboarding": "old-onboarding", "date": "$day", "type": "period", "event": "period_range"}]}"""
                .toByteArray()
    }

    /** An export of the earlier version: a zip holding the upgrade data. */
    private fun exportZip(): File = File(context.cacheDir, "export.zip").also { export ->
        ZipOutputStream(export.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("upgrade_data.json"))
            // The entry is named upgrade_data.json; use closes the zip, so the file is complete
            // before it is opened.
            zip.write(upgradeData())
        }
    }

    /**
     * Opens the screen as a VIEW of uri, the way another app hands over a file.
     */
    private fun open(uri: Uri): Activity = Robolectric.buildActivity(WelcomeBackActivity::class.java,
        Intent(context, WelcomeBackActivity::class.java).setAction(Intent.ACTION_VIEW).setData(uri)).setup().get()

    /** The screen [welcome] goes on to, once the import is over. */
    private fun nextScreen(welcome: Activity): String? {
        // At most 100 rounds. Each round sleeps 100 ms of real time for work on other threads,
        // then advances the main looper by one second. The wait therefore gives up after roughly
        // 10 s of sleeping.
        for (i in 0 until 100) {
            // peek leaves the intent queued; the final nextStartedActivity takes it, or gives null
            // if nothing started.
            if (shadowOf(welcome).peekNextStartedActivity() != null) break
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        return shadowOf(welcome).nextStartedActivity?.component?.className
    }

    @Test
    fun `an opened export goes through the server's import into storage and on to sign-up`() {
        StubServer.start()
        val welcome = open(Uri.fromFile(exportZip()))
        // While it imports, the screen says what it is doing.
        val views = listOf(R.id.confirmation_img, R.id.confirmation_title, R.id.confirmation_text).map { welcome.requireViewById<TextView>(it) }
        // The emoji, title and text show their import strings, in that order and in reading order.
        assertEquals(listOf(R.string.welcome_back_emoji, R.string.welcome_back_title, R.string.welcome_back_text).map(context::getString),
            views.map { it.text.toString() })
        assertReadingOrder(*views.toTypedArray())
        assertEquals(SignUpNavigationHost::class.java.name, nextScreen(welcome))
        val storage = GlobalContext.get().get<OnboardingRepository>()
        // The imported onboarding is stored under its id and counts as completed, and its period
        // day is recognised.
        assertEquals("old-onboarding", storage.getFirstOnboarding()?.id)
        assertTrue(storage.isOnboardingCompleted())
        assertTrue(GlobalContext.get().get<PeriodAndFertileWindowBO>().hasPeriod(periodStart))
    }

    @Test
    fun `an export handed over by a stream that reports nothing available is still read`() {
        StubServer.start()
        val uri = Uri.parse("content://downloads/export.zip")
        // The stream always reports 0 from available(), so the screen must read to the end of the
        // stream and not size its read from available().
        shadowOf(context.contentResolver).registerInputStream(uri, object : FilterInputStream(exportZip().inputStream()) {
            override fun available() = 0
        })

        assertEquals(SignUpNavigationHost::class.java.name, nextScreen(open(uri)))
    }

    @Test
    fun `a file that is no export, opened after an earlier import, imports nothing from it`() {
        StubServer.start()
        // A temp/upgrade_data.json left behind, as an earlier import would leave it. Opening a
        // non-zip must lead to SplashActivity, and nothing from that leftover may be stored.
        File(context.filesDir, "temp").mkdirs()
        File(context.filesDir, "temp/upgrade_data.json").writeBytes(upgradeData())
        val notAnExport = File(context.cacheDir, "notes.zip").apply { writeText("not a zip") }

        assertEquals(SplashActivity::class.java.name, nextScreen(open(Uri.fromFile(notAnExport))))
        assertNull(GlobalContext.get().get<OnboardingRepository>().getFirstOnboarding())
    }
}
