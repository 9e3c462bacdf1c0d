package com.nortanix.android.planned.ui.home.checkins

import android.app.NotificationManager
import android.os.Looper
import android.widget.Button
import com.nortanix.android.planned.model.reminder.ReminderType
import com.nortanix.android.planned.ui.home.calendar.CalendarEditPeriodActivity
import com.nortanix.android.planned.utils.alarm.AlarmNotifier
import com.spotontracker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** A check-in notification, as the daily job's notifier posts it, and the check-in screen it opens. */
@RunWith(RobolectricTestRunner::class)
class CheckinActivityTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun `the period check-in notification opens its check-in, where yes opens the period editor`() {
        StubServer.start()
        val context = RuntimeEnvironment.getApplication()
        GlobalContext.get().get<AlarmNotifier>().showReminder(ReminderType.REM_PERIOD_C1)

        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(CheckinActivity::class.java.name, opened.component?.className)
        val checkin = Robolectric.buildActivity(CheckinActivity::class.java, opened).setup().get()
        val yes = checkin.requireViewById<Button>(R.id.checkin_first_button)
        assertEquals(context.getString(R.string.reminder_check_in_period_c1_cta1), yes.text)
        yes.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(CalendarEditPeriodActivity::class.java.name, shadowOf(checkin).nextStartedActivity.component?.className)
    }
}
