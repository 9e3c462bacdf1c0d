/*
 * Starts the app against StubServer and saves a progestin pill onboarding with the helper kept in
 * AlarmWorkerTest.kt. It then opens NotificationsDebugActivity and waits until its list binds a
 * first row. It checks that the user line reads anonymous and that the first row names the
 * REM_PILL_E6 type. It also checks the on-screen order of the user line and the first two rows,
 * and of a row's label and value.
 */
package com.nortanix.android.planned.ui.profile.reminders.debug

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nortanix.android.planned.assertReadingOrder
import com.nortanix.android.planned.model.reminder.ReminderType
import com.nortanix.android.planned.utils.alarm.completePillOnboarding
import com.spotontracker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** The notifications debug screen lists what the daily job will post on the coming days. */
@RunWith(RobolectricTestRunner::class)
class NotificationsDebugActivityTest {

    @After
    fun stopApp() {
        // Koin's global context refuses a second start while one is running, so it is closed
        // before the next test's application starts it again.
        stopKoin()
    }

    @Test
    fun `a progestin pill user sees tomorrow's daily pill reminder first`() {
        StubServer.start()
        completePillOnboarding()

        val screen = Robolectric.buildActivity(NotificationsDebugActivity::class.java).setup().get()
        val list = screen.requireViewById<RecyclerView>(R.id.notification_items)
        var first: RecyclerView.ViewHolder? = null
        // There are up to 100 rounds of 50 ms, about 5 s in all. Each round drains the main looper
        // and then retries position 0. The sleep gives work outside the main looper time to
        // finish.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            first = list.findViewHolderForAdapterPosition(0)
            if (first != null) break
            Thread.sleep(50)
        }

        assertEquals("anonymous", screen.requireViewById<TextView>(R.id.notifications_user_email).text.toString())
        // first!! throws if every round passed with no row bound at position 0.
        val identifier = first!!.itemView.requireViewById<TextView>(R.id.debug_notification_identifier)
        assertEquals(ReminderType.REM_PILL_E6.type, identifier.text.toString())
        // Under the user, each row its own height, its values beside their labels
        assertReadingOrder(screen.requireViewById(R.id.notifications_user_email), first.itemView,
            list.findViewHolderForAdapterPosition(1)!!.itemView)
        assertReadingOrder(first.itemView.requireViewById(R.id.textView2), identifier)
    }
}
