package app.debug

import com.nortanix.android.planned.utils.debug.DebugReminders.DebugReminder

/**
 * Provides a list of [DebugReminder] entries
 */
interface DebugReminderProvider {

    /**
     * Returns a list of [DebugReminder] objects
     */
    fun getReminders(): List<DebugReminder>
}
