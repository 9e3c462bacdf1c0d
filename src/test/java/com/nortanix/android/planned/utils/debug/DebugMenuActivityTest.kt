package com.nortanix.android.planned.utils.debug

import android.view.View
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.DashboardRepository
import app.storage.OnboardingRepository
import com.nortanix.android.planned.idleUntil
import com.nortanix.android.planned.model.reminder.ReminderType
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

/** The debug menu from the real app start: its switches, a missed-method dialog and the reminders debug list. */
@RunWith(RobolectricTestRunner::class)
class DebugMenuActivityTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun `the switches complete onboarding and move the dashboard on, and a reminders debug row schedules that reminder`() {
        StubServer.start()
        val koin = GlobalContext.get()
        val menu = Robolectric.buildActivity(DebugMenuActivity::class.java).setup().get()
        val onboarding = menu.requireViewById<Switch>(R.id.activity_debug_menu_switch_onboarding)
        assertFalse(onboarding.isChecked)

        onboarding.performClick()
        idleUntil(Duration.ZERO) { koin.get<OnboardingRepository>().isOnboardingCompleted() }
        menu.requireViewById<Switch>(R.id.activity_debug_menu_switch_date_forward_dashboard).performClick()
        menu.requireViewById<View>(R.id.activity_debug_menu_item_mm_iud).performClick()
        idleUntil(Duration.ZERO) { false }

        assertTrue(koin.get<OnboardingRepository>().isOnboardingCompleted())
        assertTrue(koin.get<DashboardRepository>().isFutureDateEnabled())
        assertNotNull(menu.supportFragmentManager.findFragmentByTag("MissedDialog"))

        menu.requireViewById<View>(R.id.activity_debug_menu_item_reminders).performClick()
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
    }
}
