/*
 * Holds the reminder time in reminderTime for the screen, starting at 09:00 today and replaced by
 * setTime on each pick. saveReminderTime stores that time as the onboarding's global reminder,
 * while turnRemindersOff rewrites the stored pill with wantTobeRemind false and leaves the global
 * reminder as it was; both then route through checkPeriodQuestion with goToPeriodQuestion. The
 * class is open, and the pack and time view models reuse it unchanged.
 */
package com.nortanix.android.planned.ui.onboarding.pillpack

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import app.analytics.events.OnboardingEvent
import app.analytics.events.OnboardingOption
import app.analytics.events.TrackingProperty
import app.util.date.DateFormats
import com.nortanix.android.planned.model.onboarding.Pill
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.nortanix.android.planned.ui.onboarding.periodlength.PeriodPredictabilityFragment
import java.util.Calendar
import java.util.Date

/**
 * Keeps the daily time of the pill reminder, 09:00 until the user picks another, or turns the pill
 * reminder off; either way the period questions follow.
 */
open class PillReminderTimeViewModel(
    onboardingRepository: OnboardingRepository,
    resourceProvider: ResourceProvider
) : FentaViaViewModel(onboardingRepository, resourceProvider) {

    private val mutableReminderTime = MutableLiveData<Date>()

    val reminderTime: LiveData<Date> get() = mutableReminderTime

    init {
        // Runs at construction, so reminderTime has a value before any screen reads it.
        setTime(9, 0)
    }

    fun setTime(hourOfDay: Int, minute: Int) {
        // Keeps today's date and sets only the time. Example: setTime(21, 30) gives today at
        // 21:30:00.000; seconds and milliseconds are cleared so the stored time is exact to the
        // minute.
        mutableReminderTime.value = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hourOfDay)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time
    }

    fun saveReminderTime() {
        // setTime has already run in init, so this return only covers a missing value.
        val time = mutableReminderTime.value ?: return
        logOnboardingEvent(OnboardingEvent.REMINDER_SCREEN_VIEWED, TrackingProperty.REMINDER_SELECTED, DateFormats.format(time, DateFormats.time12hAmPmPattern))
        // Stored as the onboarding's global reminder, the time every daily reminder uses.
        onboardingRepository.setGlobalReminder(time)
        checkPeriodQuestion(::goToPeriodQuestion)
    }

    fun turnRemindersOff() {
        logOnboardingEvent(OnboardingEvent.REMINDER_SCREEN_VIEWED, TrackingProperty.REMINDER_OPTED_OUT, OnboardingOption.DONT_SEND_REMINDERS.value)
        val pill = onboardingRepository.getPill()
        // A new Pill copies every listed field from the stored one and differs from it only in
        // wantTobeRemind being false.
        onboardingRepository.savePill(Pill().apply {
            id = pill.id
            pillInPack = pill.pillInPack
            placeboInPack = pill.placeboInPack
            kind = pill.kind
            placebo = pill.placebo
            breakDetails = pill.breakDetails
            packAreYouNow = pill.packAreYouNow
            pillToday = pill.pillToday
            name = pill.name
            wantTobeRemind = false
        })
        checkPeriodQuestion(::goToPeriodQuestion)
    }

    private fun goToPeriodQuestion() {
        // Reached only through checkPeriodQuestion, which receives this function as a reference.
        mutableActivityTarget.value = PeriodPredictabilityFragment::class.java
    }
}
