/*
 * Checks that a clock-change broadcast reaches the receiver declared in the manifest and that it
 * schedules the daily reminder job. MyApplication starts in full, so the scheduler comes from
 * Koin, and Koin is stopped afterwards so the next test's application can start it again.
 */
package com.nortanix.android.planned.system

import android.content.Intent
import android.os.Looper
import com.nortanix.android.planned.model.reminder.ReminderType
import com.nortanix.android.planned.utils.alarm.ReminderScheduler
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A clock change reaches the manifest's receiver, which schedules the daily reminder job again. */
@RunWith(RobolectricTestRunner::class)
class TimeChangedReceiverTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun `a time change schedules the daily job`() {
        val scheduler = GlobalContext.get().get<ReminderScheduler>()
        // On a fresh start the daily job isn't active, so the final assertion can only pass
        // through the broadcast.
        assertFalse(scheduler.isReminderActive(ReminderType.JOB_DAILY))

        // The broadcast is queued on the main looper rather than delivered at once.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_TIME_CHANGED))
        // Idling the looper runs the receiver.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(scheduler.isReminderActive(ReminderType.JOB_DAILY))
    }
}
