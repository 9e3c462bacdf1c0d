package com.nortanix.android.planned.utils.alarm

import com.nortanix.android.planned.model.reminder.ReminderType
import java.util.Date

/**
 * Schedules, shows and cancels reminder notifications for each reminder type.
 */
interface ReminderScheduler {

    fun syncAll()

    fun createReminder(type: ReminderType, date: Date, allDay: Boolean = false)

    fun removeReminderAt(date: Date)

    fun isPastDue(date: Date): Boolean

    fun rescheduleAll()

    fun isReminderActive(type: ReminderType): Boolean

    fun showReminder(type: ReminderType)

    fun cancelAll()

    fun restoreAll()

}
