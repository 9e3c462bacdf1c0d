/*
 * Holds the debug actions used by both debug screens and forwards each one to a repository or to
 * the reminder scheduler. Completable calls go through applyCompletableSchedulers, and each
 * subscription is passed to addDisposable. Their success callbacks are empty, and failures are
 * only logged with Timber. The current date is kept in a private MutableLiveData, exposed
 * read-only as calendar and written only by setCurrentDate.
 */
package com.nortanix.android.planned.utils.debug

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.DisposableViewModel
import app.dashboard.DashboardRepository
import app.data.onboarding.OnboardingRepository
import app.debug.DebugReminderProvider
import app.symptoms.data.SymptomRepository
import app.ui.extensions.addSeconds
import app.ui.extensions.applyCompletableSchedulers
import com.nortanix.android.planned.model.reminder.ReminderType
import com.nortanix.android.planned.utils.alarm.ReminderScheduler
import timber.log.Timber
import java.util.Calendar

class DebugViewModel(
    private val dashboardRepository: DashboardRepository,
    private val onBoardingRepository: OnboardingRepository,
    private val remindRepository: DebugReminderProvider,
    private val reminderController: ReminderScheduler,
    private val symptomRepository: SymptomRepository
) : DisposableViewModel() {

    /**
     * This value stays null until setCurrentDate runs; DebugMenuActivity reads it to date the
     * missed dialogs.
     */
    private val currentDate = MutableLiveData<Calendar>()
    val calendar: LiveData<Calendar> get() = currentDate

    fun isOnboardingCompleted() = onBoardingRepository.isOnboardingCompleted()

    fun clearOnboarding() {
        // The reset runs asynchronously, and the scheduler cancel below runs right away without
        // waiting for it to finish.
        onBoardingRepository.resetOnboardingData()
            .applyCompletableSchedulers()
            .subscribe(
                { onCacheRemoved() },
                { logRemoveCacheError(it) }
            )
            .let { addDisposable(it) }

        reminderController.cancelAllScheduledWork()
    }

    fun runDailyJobNow() = reminderController.runDailyJobNow()

    fun setDashboardDebug(enabled: Boolean) {
        dashboardRepository.setFutureDateEnabled(enabled)
    }

    fun isDashboardDebug() = dashboardRepository.isFutureDateEnabled()

    fun markOnboardingCompleted() {
        onBoardingRepository.createEventsAndCompleteOnboarding()
            .applyCompletableSchedulers()
            .subscribe(
                { onOnboardingCompleted() },
                { logOnboardingError(it) }
            )
            .let { addDisposable(it) }
    }

    fun getReminderList() = remindRepository.getReminders()

    /**
     * The reminder is created for the current instant moved forward with addSeconds(15).
     */
    fun scheduleTestReminder(reminderType: ReminderType) {
        reminderController.createReminder(
            reminderType,
            Calendar.getInstance().apply {
                addSeconds(15)
            }.time
        )
    }

    fun runRequestWorkerNow() {
        reminderController.runRequestWorkerNow()
    }

    fun setCurrentDate(calendar: Calendar) {
        // Calendar equality compares both the instant and the calendar settings. Setting an equal
        // calendar twice, for example two instances with the same millis and time zone, leaves the
        // LiveData untouched, so observers get no repeat emission.
        if (calendar != currentDate.value) {
            currentDate.value = calendar
        }
    }

    fun createMockCustomData() {
        symptomRepository.createMockCustom()
            .applyCompletableSchedulers()
            .subscribe(
                { onMockCreated() },
                { logMockError(it) }
            )
            .let { addDisposable(it) }
    }

    /**
     * These success callbacks are empty; only the error paths below do anything.
     */
    private fun onMockCreated() {
    }

    private fun onOnboardingCompleted() {
    }

    private fun onCacheRemoved() {
    }

    private fun logRemoveCacheError(error: Throwable) {
        Timber.e(error, "Failed to remove onboarding cache")
    }

    private fun logOnboardingError(error: Throwable) {
        Timber.e(error, "Failed to mark onboarding as completed")
    }

    private fun logMockError(error: Throwable) {
        Timber.e(error, "Failed to create mock custom")
    }
}
