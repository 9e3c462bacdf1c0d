/*
 * Declares the scheduling operations for reminders and background work. These cover creating and
 * cancelling per-type reminders, the daily job, periodic sync and running the workers immediately.
 */
package com.nortanix.android.planned.utils.alarm

import com.nortanix.android.planned.model.reminder.ReminderType
import java.util.Date

/**
 * Schedules and cancels the reminder work for each reminder type.
 */
interface ReminderScheduler {

    fun runRequestWorkerNow()

    fun createReminder(type: ReminderType, date: Date, recurrent: Boolean = false)

    fun scheduleDailyJobAt(date: Date)

    fun isTimeOfDayAhead(date: Date): Boolean

    fun cancelAllScheduledWork()

    fun isReminderActive(type: ReminderType): Boolean

    fun cancelReminder(type: ReminderType)

    fun runDailyJobNow()

    fun schedulePeriodicSync()

}
