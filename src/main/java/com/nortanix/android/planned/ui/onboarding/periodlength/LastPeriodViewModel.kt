/*
 * Holds the date answer for the last-period step. On creation it reads the stored period question
 * and publishes its period length, falling back to 1. setDate turns a picked date into a start and
 * an end date spanning that length. Each button handler logs an analytics event and saves a new
 * PeriodQuestion that carries over the earlier answers plus these dates. The known-date path then
 * calls navigateToCycle, and the unknown path pushes UnknownPeriodFragment.
 */
package com.nortanix.android.planned.ui.onboarding.periodlength

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.events.OnboardingEvent
import app.analytics.events.OnboardingOption
import app.analytics.events.TrackingProperty
import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import app.ui.extensions.addDays
import com.nortanix.android.planned.model.onboarding.PeriodQuestion
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import java.util.Calendar
import java.util.Date

class LastPeriodViewModel(
    repository: OnboardingRepository,
    stringUtils: ResourceProvider
) : FentaViaViewModel(repository, stringUtils) {

    /**
     * Read once at construction. It is the source of the earlier answers that saveQuestion carries
     * over.
     */
    private val periodQuestion: PeriodQuestion = onboardingRepository.getPeriodQuestion()
    /**
     * Both stay null until setDate runs, and saveQuestion writes them as they are.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null
    val periodsLastDaysLiveData: LiveData<Int>
        get() = _periodsLastDaysLiveData
    private val _periodsLastDaysLiveData = MutableLiveData<Int>()

    init {
        initPeriodsLastDays()
    }

    private fun saveQuestion() {
        // This builds a new object rather than editing periodQuestion. Only the three carried-over
        // answers and the two dates are set on it.
        val savePeriodQuestion = PeriodQuestion()
        savePeriodQuestion.predictability = periodQuestion.predictability
        savePeriodQuestion.experiencePeriod = periodQuestion.experiencePeriod
        savePeriodQuestion.periodsLastDays = periodQuestion.periodsLastDays
        savePeriodQuestion.startDate = startDate
        savePeriodQuestion.endDate = endDate

        onboardingRepository.savePeriodQuestion(savePeriodQuestion)
    }

    fun setDate(date: Date) {
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        startDate.time = date
        endDate.time = date
        // The end date covers the number of days the period lasts
        val daysCount = _periodsLastDaysLiveData.value
        if (daysCount != null && daysCount > 1) {
            endDate.addDays(daysCount - 1)
        }
        // The local Calendar variables shadow these fields, so this. is required to assign the
        // fields.
        this.startDate = startDate.time
        this.endDate = endDate.time
    }

    fun onDateUnknownSeeCycle() {
        logOnboardingEvent(
            OnboardingEvent.PERIOD_CYCLE_VIEWED,
            TrackingProperty.PERIOD_DATE_UNKNOWN,
            OnboardingOption.NOT_SURE_SEE_MY_CYCLE
        )

        saveQuestion()
        mutableActivityTarget.setValue(UnknownPeriodFragment::class.java)
    }

    fun onDateKnownSeeCycle() {
        logOnboardingEvent(
            OnboardingEvent.PERIOD_CYCLE_VIEWED,
            TrackingProperty.PERIOD_DATE_KNOWN,
            OnboardingOption.SEE_MY_CYCLE
        )

        saveQuestion()
        navigateToCycle()
    }

    fun initPeriodsLastDays() {
        // A missing length falls back to 1, which makes setDate use the picked date as both start
        // and end.
        val periodsLastDays = periodQuestion.periodsLastDays ?: 1
        _periodsLastDaysLiveData.value = periodsLastDays
    }
}
