/*
 * Maps an execution date to a list of reminder types.
 */
package com.nortanix.android.planned.model.bo.reminder

import com.nortanix.android.planned.model.reminder.ReminderType

import java.util.Date

interface ReminderDailyBO {
    fun executeLogic(executionDate: Date): List<ReminderType>
}
