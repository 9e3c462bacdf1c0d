package com.nortanix.android.planned.system

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.storage.OnboardingRepository
import com.nortanix.android.planned.utils.alarm.ReminderScheduler
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Runs on time or clock change broadcasts and schedules the daily job again at the global reminder
 * time.
 */
class TimeChangedReceiver : BroadcastReceiver(), KoinComponent {

    private val reminderScheduler: ReminderScheduler by inject()
    private val onboardingRepository: OnboardingRepository by inject()

    override fun onReceive(context: Context?, intent: Intent?) {
        Timber.d("scheduleDailyWorker via TimeChangedReceiver action:${intent?.action}")
        reminderScheduler.scheduleDailyJobAt(onboardingRepository.globalReminderTime)
    }
}
