/*
 * Holds the period-length answer for onboarding and turns the stored PeriodQuestion into option
 * cells. refreshOptions reloads the saved length into periodLength, builds a one-cell list showing
 * that length, or a select-number-of-days prompt when none is stored, and publishes it.
 * savePeriodLength writes the current length back with the other stored answers and sets
 * LastPeriodFragment as the next screen.
 */
package com.nortanix.android.planned.ui.onboarding.periodlength

import app.analytics.events.OnboardingEvent
import app.analytics.events.TrackingProperty
import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import com.nortanix.android.planned.model.onboarding.PeriodQuestion
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.spotontracker.R

class PeriodLengthViewModel(repository: OnboardingRepository, stringUtils: ResourceProvider) :
    FentaViaViewModel(repository, stringUtils) {

    /**
     * Zero means no length chosen. The fragment assigns it on each pick, and loadSavedLength
     * overwrites it from the repository.
     */
    var periodLength = 0

    private fun buildCellOptions(): ArrayList<CellOptionView> {
        loadSavedLength()
        val options = loadOptions()
        // With no stored length, addDaysOption leaves the list empty, so the prompt cell is used
        // instead.
        if (loadOptions().size > 0) {
            return loadOptions()
        }
        options.add(
            CellOptionView(
                stringUtils.getStringById(R.string.select_number_of_days),
                arrow = true
            )
        )
        return options
    }

    fun savePeriodLength() {
        logOnboardingEvent(OnboardingEvent.PERIOD_DURATION_VIEWED, TrackingProperty.PERIOD_LENGTH, periodLength)

        val questionInfo = onboardingRepository.getPeriodQuestion()

        // Predictability and experiencePeriod are copied from the stored question so saving the
        // length writes them back unchanged.
        val question = PeriodQuestion().also {
            it.predictability = questionInfo.predictability
            it.experiencePeriod = questionInfo.experiencePeriod
            it.periodsLastDays = periodLength
        }

        onboardingRepository.savePeriodQuestion(question)
        mutableActivityTarget.value = LastPeriodFragment::class.java
    }

    /**
     * For days 1 the list gets the R.string.pattern_day text, and for any other count the
     * pattern_days text. It also publishes the list to mutableCellOptions. When days is null,
     * days!! throws before any add, the NullPointerException is caught, and the list comes back
     * unchanged and unpublished.
     */
    fun addDaysOption(list: ArrayList<CellOptionView>, days: Int?): ArrayList<CellOptionView> {
        try {
            if (days == 1) {
                val text = stringUtils.getStringWithParam(R.string.pattern_day, days)
                list.add(CellOptionView(text, arrow = true))
            } else {
                val text = stringUtils.getStringWithParam(R.string.pattern_days, days!!)
                list.add(CellOptionView(text, arrow = true))
            }
            mutableCellOptions.value = list
        } catch (ignored: NullPointerException) {
        }

        return list
    }

    fun refreshOptions() {
        val options = buildCellOptions()
        mutableCellOptions.value = options
    }

    fun loadOptions(): ArrayList<CellOptionView> {
        val questionInfo = onboardingRepository.getPeriodQuestion()
        val question = PeriodQuestion().also {
            it.periodsLastDays = questionInfo.periodsLastDays
        }

        val options = ArrayList<CellOptionView>()
        addDaysOption(options, question.periodsLastDays)
        return options
    }

    fun loadSavedLength() {
        val questionInfo = onboardingRepository.getPeriodQuestion()
        val question = PeriodQuestion().also {
            it.periodsLastDays = questionInfo.periodsLastDays
        }
        // A null stored length maps to 0, the value the fragment reads as no selection.
        if (question.periodsLastDays != null) {
            periodLength = question.periodsLastDays!!
        } else {
            periodLength = 0
        }
    }
}
