package com.nortanix.android.planned.model.dao

import com.nortanix.android.planned.model.reminder.Reminder
import com.nortanix.android.planned.model.reminder.ReminderType
import java.util.Date
import java.util.UUID

/**
 * Interface for Reminder operations
 */
interface ReminderDao
{
    // Reminders are stored non-recurrent unless recurrent is passed; the work request id becomes
    // the reminder id.
    fun addNewReminder(workRequestId: UUID, type: ReminderType, date: Date?, recurrent: Boolean = false)
    fun getAllReminders(): List<Reminder>
    // Several reminders can share a type, so a list is returned.
    fun getReminderByType(type: ReminderType): List<Reminder>
    fun removeReminderByType(type: ReminderType)
}
