/*
 * Turns reminder requests into WorkManager jobs and keeps one row per job in ReminderDao, holding
 * the request id, type and, for alarms, the date and recurrence. Every scheduling path first calls
 * cancelReminder for its type, then enqueues and records the new id. After a call, at most one
 * stored job per type remains. One-off alarms go to AlarmWorker with a delay to the target minute.
 * The periodic sync runs RequestWorker under a network constraint. isReminderActive answers from
 * the stored rows alone.
 */
package com.nortanix.android.planned.utils.alarm

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.ui.extensions.addDays
import app.ui.extensions.isTimeAtOrAfter
import app.ui.extensions.toCalendar
import app.ui.extensions.toReminderType
import app.ui.extensions.truncateSeconds
import com.nortanix.android.planned.model.dao.ReminderDao
import com.nortanix.android.planned.model.reminder.ReminderType
import java.util.Calendar
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Schedules reminders as WorkManager requests and stores each request id in the reminder DAO, so a
 * stored row is how a scheduled request is later found and cancelled.
 */
class ReminderSchedulerImpl(
    private val reminderDao: ReminderDao,
    private val workManager: WorkManager
) : ReminderScheduler {

    override fun cancelAllScheduledWork() {
        // Only reminders with a stored request id are handled: their work is cancelled, then all
        // rows of their type are deleted. Rows whose code maps to no type keep their rows.
        reminderDao.getAllReminders().forEach { reminder ->
            reminder.workRequestId?.also { workRequestId ->
                cancelWorkById(workRequestId)
                reminder.reminderCode
                    ?.toReminderType()
                    ?.also { removeReminderByType(it) }
            }
        }
    }

    override fun schedulePeriodicSync() {
        // The new periodic request is enqueued before the old ones are cancelled. This is safe
        // because cancellation uses only the ids already stored, and the new id is stored
        // afterwards.
        val requestId = enqueueRequestWorker()

        // The periodic sync's id is stored under this type, so
        // cancelReminder(REMINDER_REQUEST_OBJECT) finds and stops it.
        val remindType = ReminderType.REMINDER_REQUEST_OBJECT
        cancelReminder(remindType)
        reminderDao.addNewReminder(requestId, remindType, null)
    }

    /**
     * Cancels every stored work request of this type, then deletes the rows. Cancelling must come
     * first, because deleting the rows removes the ids it needs.
     */
    override fun cancelReminder(type: ReminderType) {
        reminderDao.getReminderByType(type)
            .mapNotNull { it.workRequestId }
            .forEach { cancelWorkById(it) }

        removeReminderByType(type)
    }

    /**
     * Replaces the daily job with one firing at the next occurrence of the hour and minute of
     * date, passing recurrent = true to the worker's input data.
     */
    override fun scheduleDailyJobAt(date: Date) {
        val type = ReminderType.JOB_DAILY

        cancelReminder(type)

        // Next occurrence of the time of day of [date]: today, or tomorrow if already reached
        val calCurrent = Calendar.getInstance().time.truncateSeconds().toCalendar()
        val calExpectedAt = date.truncateSeconds().toCalendar()
        // An equal minute also moves to tomorrow, so the target is never the current minute. That
        // target would give a delay of zero or less, and createReminder would drop it. Example:
        // now 09:30 with date 09:30 gives tomorrow 09:30; date 10:00 gives today 10:00.
        if (calCurrent.isTimeAtOrAfter(calExpectedAt)) {
            calCurrent.addDays(1)
        }

        // Only the hour and minute are copied. Seconds were already truncated on both calendars.
        calCurrent.set(Calendar.HOUR_OF_DAY, calExpectedAt.get(Calendar.HOUR_OF_DAY))
        calCurrent.set(Calendar.MINUTE, calExpectedAt.get(Calendar.MINUTE))

        // Truncated again, so the delay runs from now to a whole minute. Example: now 09:30:40
        // with target 10:00 gives 1,760,000 ms.
        createReminder(type, calCurrent.time.truncateSeconds(), true)
    }

    /**
     * Checks only for a stored row of this type; WorkManager's own state for that work is not
     * queried.
     */
    override fun isReminderActive(reminderType: ReminderType): Boolean {
        return findReminderByType(reminderType) != null
    }

    override fun createReminder(type: ReminderType, date: Date, recurrent: Boolean) {
        // Returns before anything is cancelled, so a date that is not in the future leaves any
        // existing reminder of this type in place.
        val delay = computeDelayMillis(date) ?: return
        cancelReminder(type)

        val workId = enqueueAlarmWork(delay, type, recurrent)
        // The new row keeps the target date and recurrence alongside the work id, replacing the
        // rows cancelReminder removed.
        reminderDao.addNewReminder(workId, type, date, recurrent)
    }

    /**
     * Runs the sync once right away, with no network constraint and no stored row, so
     * cancelReminder never cancels it.
     */
    override fun runRequestWorkerNow() {
        val request = OneTimeWorkRequestBuilder<RequestWorker>().build()
        workManager.enqueue(request)
    }

    override fun runDailyJobNow() {
        // Cancelling also deletes the daily row, and this immediate run stores none, so
        // isReminderActive(JOB_DAILY) is false afterwards.
        cancelReminder(ReminderType.JOB_DAILY)

        // Has no input data and no delay, so it runs as soon as WorkManager allows.
        val work = OneTimeWorkRequestBuilder<AlarmWorker>()
            .addTag("alarm_worker")
            .build()
        workManager.enqueue(work)
    }

    // True while the time of day of [date] is still ahead of the current time
    override fun isTimeOfDayAhead(date: Date): Boolean {
        val nowCal = Calendar.getInstance()
        val dateCal = date.toCalendar()

        return when {
            // Compares hour and minute only; the calendar day of [date] is ignored. Example: now
            // 08:15 with date 08:20 gives true.
            nowCal[Calendar.HOUR_OF_DAY] < dateCal[Calendar.HOUR_OF_DAY] -> true
            // With the same hour, the time is ahead only if its minute is still to come; now 08:20
            // with date 08:20 gives false.
            nowCal[Calendar.HOUR_OF_DAY] == dateCal[Calendar.HOUR_OF_DAY] -> {
                nowCal[Calendar.MINUTE] < dateCal[Calendar.MINUTE]
            }
            else -> false
        }
    }

    private fun enqueueRequestWorker(): UUID {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // Repeats every 15 minutes, which is WorkManager's minimum period, with a 5-minute flex
        // window. It runs only while a network is connected.
        val request = PeriodicWorkRequest.Builder(
            RequestWorker::class.java,
            PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS,
            TimeUnit.MILLISECONDS,
            PeriodicWorkRequest.MIN_PERIODIC_FLEX_MILLIS,
            TimeUnit.MILLISECONDS
        )
            .addTag("request_worker")
            .setConstraints(constraints)
            .build()

        workManager.enqueue(request)

        // schedulePeriodicSync stores this id so that a later cancelReminder can cancel the
        // request.
        return request.id
    }

    /**
     * Builds a one-shot AlarmWorker request delayed by delay milliseconds, carrying the type and
     * recurrence as input data.
     */
    private fun enqueueAlarmWork(
        delay: Long,
        type: ReminderType,
        recurrent: Boolean
    ): UUID {
        val work = OneTimeWorkRequestBuilder<AlarmWorker>()
            .setInputData(buildInputData(type, recurrent))
            .addTag("alarm_worker")
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .build()

        workManager.enqueue(work)

        return work.id
    }

    /**
     * Only the target is truncated; now keeps its seconds. Example: date 10:00:45 counts as
     * 10:00:00, so with now at 10:00:10 the difference is -10,000 and the result is null.
     */
    private fun computeDelayMillis(date: Date): Long? {
        val time = date.truncateSeconds().time
        val now = Calendar.getInstance().time.time

        // A delay of zero or less becomes null.
        return (time - now).takeIf { it > 0 }
    }

    private fun removeReminderByType(type: ReminderType) {
        reminderDao.removeReminderByType(type)
    }

    /**
     * The first stored row of the type, or null when there is none.
     */
    private fun findReminderByType(type: ReminderType) =
        reminderDao.getReminderByType(type).firstOrNull()

    /**
     * UUID.fromString throws IllegalArgumentException if the stored id is malformed.
     */
    private fun cancelWorkById(workId: String) =
        workManager.cancelWorkById(UUID.fromString(workId))


    /**
     * The worker receives the type string and the recurrence flag under these keys.
     */
    private fun buildInputData(
        reminderType: ReminderType,
        recurrent: Boolean
    ) = Data.Builder()
        .putString("reminder_type", reminderType.type)
        .putBoolean("reminder_recurrent", recurrent)
        .build()

}
