/*
 * Realm schema migration that, when upgrading from version 0, adds a workRequestId string field to
 * Reminder and removes alarmJobId. It then queues a rescheduling pass that runs after migrate
 * returns. That pass reads reminders through the DAO and hands each one to the scheduler.
 * Reminder-request types get a periodic sync rather than a dated reminder.
 */
package com.nortanix.android.planned.realm

import android.os.Handler
import com.nortanix.android.planned.model.dao.ReminderDao
import com.nortanix.android.planned.model.reminder.Reminder
import com.nortanix.android.planned.model.reminder.ReminderType
import com.nortanix.android.planned.utils.alarm.ReminderScheduler
import io.realm.DynamicRealm
import io.realm.RealmMigration
import timber.log.Timber

class SpotOnRealmMigration(
    private val reminderDao: ReminderDao,
    private val reminderController: ReminderScheduler
) : RealmMigration {

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val schema = realm.schema
        // Only the 0-to-1 step exists, so any other oldVersion leaves the schema unchanged.
        if (oldVersion == 0L) {
            schema.get("Reminder")!!
                .addField("workRequestId", String::class.java)
                .removeField("alarmJobId")

            // Posting defers rescheduling until after migrate returns; the no-argument Handler
            // binds to the calling thread's Looper.
            Handler().post {
                rescheduleOldJobs()
            }

            Timber.d("Processed migration from v0 to v1")
        }
    }

    private fun rescheduleOldJobs() {
        val reminders = reminderDao.getAllReminders()
        for (it in reminders) {
            // An unknown code or a missing date skips that reminder, so later reminders
            // are still rescheduled.
            val type: ReminderType? = ReminderType.fromValue(it.reminderCode)
            if (type == null) {
                logRescheduleError(it, "type"); continue
            }
            // Each reminder-request entry triggers its own schedulePeriodicSync call and is given
            // no date.
            if (type == ReminderType.REMINDER_REQUEST_OBJECT) {
                reminderController.schedulePeriodicSync()
            } else {
                val date = it.date
                if (date == null) {
                    logRescheduleError(it, "date"); continue
                }
                reminderController.createReminder(type, date, it.recurrent)
            }
            Timber.d("Migrated reminder type=$type, date=${it.date}, recurrent=${it.recurrent}")
        }
    }

    private fun logRescheduleError(reminder: Reminder, field: String) {
        Timber.e(IllegalStateException("Failed to migrate reminder due to invalid $field - $reminder"))
    }
}
