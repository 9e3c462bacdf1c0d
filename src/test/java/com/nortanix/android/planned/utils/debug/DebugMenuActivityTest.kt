/*
 * Opens DebugMenuActivity on a fresh app against StubServer and checks the order of its items. It
 * flips the onboarding and future-date switches and taps the missed IUD item, then checks the
 * repositories and the MissedDialog fragment. Next it opens RemindersDebugActivity and taps the
 * third row, which schedules REM_IUD_C2. It sleeps until that reminder's minute and waits for the
 * check-in notification. Last, it follows the check-in's first button to
 * IUDDashboardNavigationHost. The test runs on the wall clock, so it can sleep for most of a
 * minute.
 */
package com.nortanix.android.planned.utils.debug

import android.app.NotificationManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.DashboardRepository
import app.storage.OnboardingRepository
import app.ui.extensions.startOfDay
import app.ui.extensions.truncateSeconds
import com.nortanix.android.planned.assertReadingOrder
import com.nortanix.android.planned.idleUntil
import com.nortanix.android.planned.model.dao.ReminderDao
import com.nortanix.android.planned.model.reminder.CheckinType
import com.nortanix.android.planned.model.reminder.ReminderType
import com.nortanix.android.planned.ui.home.checkins.CheckinActivity
import com.nortanix.android.planned.ui.navigation.dashboard.IUDDashboardNavigationHost
import com.nortanix.android.planned.utils.alarm.ReminderScheduler
import com.spotontracker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.time.Duration
import java.util.Calendar
import java.util.Date

/** The debug menu from the real app start: its switches, a missed-method dialog and the reminders debug list. */
@RunWith(RobolectricTestRunner::class)
class DebugMenuActivityTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun `the switches complete onboarding and move the dashboard on, and a reminders debug row posts that check-in, which leads to the IUD confirmation`() {
        StubServer.start()
        val koin = GlobalContext.get()
        val menu = Robolectric.buildActivity(DebugMenuActivity::class.java).setup().get()
        val onboarding = menu.requireViewById<Switch>(R.id.activity_debug_menu_switch_onboarding)
        // A fresh app, so onboarding starts out not completed.
        assertFalse(onboarding.isChecked)
        assertEquals(menu.getString(R.string.debug_menu_onboarding_completed), onboarding.text)
        assertReadingOrder(onboarding, menu.requireViewById(R.id.activity_debug_menu_switch_date_forward_dashboard),
            menu.requireViewById(R.id.activity_debug_menu_item_mm_iud), menu.requireViewById(R.id.activity_debug_menu_item_reminders),
            menu.requireViewById(R.id.activity_debug_menu_run_back_notifications))

        onboarding.performClick()
        // The switch's write can land later, so the test holds until the repository reports it
        // before the next click.
        idleUntil(Duration.ZERO) { koin.get<OnboardingRepository>().isOnboardingCompleted() }
        menu.requireViewById<Switch>(R.id.activity_debug_menu_switch_date_forward_dashboard).performClick()
        menu.requireViewById<View>(R.id.activity_debug_menu_item_mm_iud).performClick()
        idleUntil(Duration.ZERO) { false }

        assertTrue(koin.get<OnboardingRepository>().isOnboardingCompleted())
        assertTrue(koin.get<DashboardRepository>().isFutureDateEnabled())
        // The dialog is looked up by its tag, MissedDialog; null would mean the tap showed
        // nothing.
        assertNotNull(menu.supportFragmentManager.findFragmentByTag("MissedDialog"))
        // The reminder time at midnight, so the reminder job runs whatever the hour
        koin.get<OnboardingRepository>().setGlobalReminder(Date().startOfDay())

        menu.requireViewById<View>(R.id.activity_debug_menu_item_reminders).performClick()
        // Robolectric only records the started intent, so the activity is built by hand from it
        // below.
        val opened = shadowOf(menu).nextStartedActivity
        assertEquals(RemindersDebugActivity::class.java.name, opened.component?.className)
        val reminders = Robolectric.buildActivity(RemindersDebugActivity::class.java, opened).setup().get()
        idleUntil(Duration.ZERO) { false }
        // The scheduler cuts the seconds off, so a test reminder set 15 s ahead is still ahead
        // only when it falls in the next minute
        while (Calendar.getInstance().get(Calendar.SECOND) !in 46..56) Thread.sleep(500)
        // The third row of DefaultDebugReminderProvider's list
        reminders.requireViewById<RecyclerView>(R.id.activity_reminders_debug_recycler)
            .findViewHolderForAdapterPosition(2)!!.itemView.performClick()

        assertTrue(koin.get<ReminderScheduler>().isReminderActive(ReminderType.REM_IUD_C2))
        assertTrue(reminders.isFinishing)

        // Its job, at its minute, posts the IUD check-in, which opens the IUD confirmation
        val due = koin.get<ReminderDao>().getReminderByType(ReminderType.REM_IUD_C2).single().date!!.truncateSeconds()
        // Polls in 200 ms steps until that minute starts, about 4 to 14 s after a tap made between
        // seconds 46 and 56.
        while (Date().before(due)) Thread.sleep(200)
        val notifications = shadowOf(menu.getSystemService(NotificationManager::class.java))
        // A lambda, so each call reads the posted notifications afresh and keeps those whose
        // check-in extra is CHECK_IN_REM_IUD_C2.
        val checkIns = { notifications.allNotifications.map { shadowOf(it.contentIntent).savedIntent }
            .filter { it.getStringExtra(CheckinActivity.CheckinIntents.ARG_CHECK_IN) == CheckinType.CHECK_IN_REM_IUD_C2.type } }
        idleUntil { checkIns().isNotEmpty() }
        // single fails if the check-in was posted more than once.
        val posted = checkIns().single()
        assertEquals(CheckinActivity::class.java.name, posted.component?.className)
        val checkin = Robolectric.buildActivity(CheckinActivity::class.java, posted).setup().get()
        val newIud = checkin.requireViewById<Button>(R.id.checkin_first_button)
        // cta1 is a string resource id, and !! throws if the type has no first action.
        assertEquals(checkin.getString(CheckinType.CHECK_IN_REM_IUD_C2.cta1!!), newIud.text)
        newIud.performClick()
        // Runs the click's posted work so the activity start is recorded.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(IUDDashboardNavigationHost::class.java.name,
            shadowOf(checkin).nextStartedActivityForResult.intent.component?.className)
    }
}
