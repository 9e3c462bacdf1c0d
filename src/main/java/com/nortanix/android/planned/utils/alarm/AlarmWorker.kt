package com.nortanix.android.planned.utils.alarm

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.ui.extensions.addHours
import app.storage.OnboardingRepository
import com.nortanix.android.planned.model.bo.reminder.ReminderDailyBO
import com.nortanix.android.planned.model.reminder.ReminderType
import com.nortanix.android.planned.system.allTrue
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Calendar

/**
 * WorkManager worker that shows any daily reminders that are due, may queue a follow-up pill
 * reminder, then removes the reminder stored at settings.globalReminderTime.
 */
class AlarmWorker(context: Context, parameters: WorkerParameters) : Worker(context, parameters), KoinComponent {

    /**
     * Dependencies are resolved through Koin only on first use, so building the worker injects
     * nothing.
     */
    private val reminderManagerLazy: Lazy<ReminderScheduler> = lazy { inject<ReminderScheduler>().value }
    private val notifierLazy: Lazy<AlarmNotifier> = lazy { inject<AlarmNotifier>().value }
    private val reminderDailyBOLazy: Lazy<ReminderDailyBO> = lazy { inject<ReminderDailyBO>().value }
    private val settingsLazy: Lazy<OnboardingRepository> = lazy { inject<OnboardingRepository>().value }

    private val notifier: AlarmNotifier get() = notifierLazy.value
    private val reminderManager: ReminderScheduler get() = reminderManagerLazy.value
    private val reminderDailyBO: ReminderDailyBO get() = reminderDailyBOLazy.value
    private val settings: OnboardingRepository get() = settingsLazy.value

    override fun doWork(): Result {
        // Due reminders are shown only once the time of day of globalReminderTime is no longer
        // ahead; the daily job below is scheduled either way.
        if (!reminderManager.isTimeOfDayAhead(settings.globalReminderTime)) {
            fireDueReminders()
        }
        scheduleDailyJob()
        return Result.success()
    }

    private fun fireDueReminders() {
        val remTypes = reminderDailyBO.executeLogic(Calendar.getInstance().time)
        // Runs before the notifications so the follow-up is queued even if showing a reminder
        // throws.
        handlePillReminder(remTypes)
        for (remType in remTypes) {
            notifier.showReminder(remType)
        }
    }

    private fun handlePillReminder(remTypes: List<ReminderType>) {
        // A follow-up is considered only when REM_PILL_E6 is among the due reminders.
        if (!remTypes.contains(ReminderType.REM_PILL_E6)) return
        if (Boolean.allTrue(!reminderManager.isReminderActive(ReminderType.REM_PILL_MM3), settings.isAdvice())) {
            schedulePillAlarm()
        }
    }

    // Schedules the follow-up pill reminder three hours from now
    private fun schedulePillAlarm() {
        val remTime = Calendar.getInstance()
        // Example: a run at 21:10 sets the follow-up for 00:10 the next day.
        remTime.addHours(3)
        reminderManager.createReminder(ReminderType.REM_PILL_MM3, remTime.time)
    }

    private fun scheduleDailyJob() {
        reminderManager.scheduleDailyJobAt(settings.globalReminderTime)
    }
}
