/*
 * Supplies the two answers for the regularity question and records the choice. loadOptions
 * publishes the options, each tagged with a flag. onOptionSelected looks up the tapped position's
 * flag through getOptionTextFlag and logs it. It then saves a PeriodQuestion whose
 * experiencePeriod is the flag and whose predictability is derived from it, and pushes
 * PeriodDurationFragment. The indicator getters choose two or three points depending on whether
 * the repository reports period tracking.
 */
package com.nortanix.android.planned.ui.onboarding.periodlength

import app.analytics.events.OnboardingEvent
import app.analytics.events.TrackingProperty
import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import com.nortanix.android.planned.model.onboarding.PeriodQuestion
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.nortanix.android.planned.ui.view.onboarding.IndicatorCustomView
import com.spotontracker.R

class PeriodPredictabilityViewModel (
        repository: OnboardingRepository,
        stringUtils: ResourceProvider
): FentaViaViewModel(repository, stringUtils) {

    fun getIndicatorStyle(): IndicatorCustomView.PointCount {
        // isTrackingPeriod is read on each call. The style and the fill state read it separately,
        // so they agree only if it does not change between the two calls.
        return if (onboardingRepository.isTrackingPeriod()) {
            IndicatorCustomView.PointCount.TWO_POINTS
        } else {
            IndicatorCustomView.PointCount.THREE_POINTS
        }
    }

    fun getIndicatorFull(): IndicatorCustomView.FillState {
        // This uses the same branch as getIndicatorStyle: TWO_FULL when tracking, THREE_FULL
        // otherwise.
        return if (onboardingRepository.isTrackingPeriod()) {
            IndicatorCustomView.FillState.TWO_FULL
        } else {
            IndicatorCustomView.FillState.THREE_FULL
        }
    }

    fun loadOptions() {
        // The list order is the order the options appear and are tapped: regular_period first,
        // then irregular_period.
        mutableCellOptions.value = ArrayList<CellOptionView>().apply {

            add(CellOptionView(
                text = stringUtils.getStringById(R.string.onboarding_yes_its_pretty_predictable),
                actionFlagText = "regular_period"
            ))

            add(CellOptionView(
                text = stringUtils.getStringById(R.string.onboarding_no_it_comes_when_it_wants_to),
                actionFlagText = "irregular_period"
            ))

        }
    }

    fun onOptionSelected(position: Int) {
        // When getOptionTextFlag returns null, nothing is logged, saved or pushed.
        getOptionTextFlag(position)?.let {

            logOnboardingEvent(OnboardingEvent.PERIOD_REGULARITY_VIEWED, TrackingProperty.PERIOD_PREDICTABILITY, it)

            // Only experiencePeriod and predictability are set on this new object.
            val savePeriodQuestion = PeriodQuestion()
            savePeriodQuestion.experiencePeriod = it

            // The flag regular_period maps to predictable, and irregular_period maps to
            // unpredictable. Any other flag leaves predictability unset.
            if (it == "regular_period") {
                savePeriodQuestion.predictability = "predictable"
            } else if (it == "irregular_period") {
                savePeriodQuestion.predictability = "unpredictable"
            }

            onboardingRepository.savePeriodQuestion(savePeriodQuestion)
            // Either answer leads to PeriodDurationFragment.
            mutableActivityTarget.setValue(PeriodDurationFragment::class.java)
        }
    }
}
