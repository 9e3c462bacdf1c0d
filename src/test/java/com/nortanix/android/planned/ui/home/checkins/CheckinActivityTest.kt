/*
 * Posts the first period check-in reminder through the AlarmNotifier taken from Koin, then follows
 * its notification as a tap would. The content PendingIntent's saved intent must name
 * CheckinActivity, and the screen is built from that same intent. Its two buttons must carry the
 * period check-in's yes and no words, the unused third button and links must be GONE, and the five
 * views must read in order. A yes click must start CalendarEditPeriodActivity. StubServer is
 * started first so the app has its server, and stopKoin clears the global context after the test.
 */
package com.nortanix.android.planned.ui.home.checkins

import android.app.NotificationManager
import android.os.Looper
import android.view.View
import android.widget.Button
import com.nortanix.android.planned.assertReadingOrder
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

        // single() fails when the notifier posts no notification or more than one.
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // The shadow PendingIntent hands back the intent it wraps, which is what a tap on the
        // notification would start.
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(CheckinActivity::class.java.name, opened.component?.className)
        val checkin = Robolectric.buildActivity(CheckinActivity::class.java, opened).setup().get()
        // Idling runs whatever the screen posted to the main looper during setup, before the
        // button texts are read.
        shadowOf(Looper.getMainLooper()).idle()
        val yes = checkin.requireViewById<Button>(R.id.checkin_first_button)
        val no = checkin.requireViewById<Button>(R.id.checkin_second_button)
        assertEquals(context.getString(R.string.reminder_check_in_period_c1_cta1), yes.text)
        assertEquals(context.getString(R.string.reminder_check_in_period_c1_cta2), no.text)
        // The check-in has no third button and no links, so they stay hidden
        for (id in listOf(R.id.checkin_third_button, R.id.checkin_first_text_underline, R.id.checkin_second_text_underline)) {
            assertEquals(View.GONE, checkin.requireViewById<View>(id).visibility)
        }
        assertReadingOrder(checkin.requireViewById(R.id.checkin_close_button), checkin.requireViewById(R.id.checkin_title),
            checkin.requireViewById(R.id.checkin_text), yes, no)
        yes.performClick()
        // Idling runs the click's posted work, so the started activity is recorded before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(CalendarEditPeriodActivity::class.java.name, shadowOf(checkin).nextStartedActivity.component?.className)
    }
}
