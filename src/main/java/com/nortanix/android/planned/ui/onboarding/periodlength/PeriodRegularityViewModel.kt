/*
 * Handles the still-get-your-period question with three flagged answers. On selection it logs the
 * flag and saves a PeriodQuestion holding the flag and a derived predictability. It then branches:
 * no_period sets the navigation target to OnboardingCycleActivity, and any other flag pushes
 * PeriodDurationFragment.
 */
package com.nortanix.android.planned.ui.onboarding.periodlength

import app.analytics.events.OnboardingEvent
import app.analytics.events.TrackingProperty
import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import com.nortanix.android.planned.model.onboarding.PeriodQuestion
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.nortanix.android.planned.ui.onboarding.cycleloading.OnboardingCycleActivity
import com.spotontracker.R

class PeriodRegularityViewModel(
    repository: OnboardingRepository,
    stringUtils: ResourceProvider
) : FentaViaViewModel(repository, stringUtils)
{
    fun loadOptions() {
        // The list order is the tap order: regular_period, irregular_period, then no_period.
        mutableCellOptions.value = ArrayList<CellOptionView>().apply {

            add(CellOptionView(
                text = stringUtils.getStringById(R.string.onboarding_yes_regularly),
                actionFlagText = "regular_period"
            ))

            add(CellOptionView(
                text = stringUtils.getStringById(R.string.onboarding_yes_but_irregularly),
                actionFlagText = "irregular_period"
            ))

            add(CellOptionView(
                text = stringUtils.getStringById(R.string.onboarding_no),
                actionFlagText = "no_period"
            ))

        }
    }

    fun onOptionSelected(position: Int) {
        // When getOptionTextFlag returns null, nothing is logged, saved or navigated.
        getOptionTextFlag(position)?.let {

            logOnboardingEvent(OnboardingEvent.PERIOD_REGULARITY_VIEWED, TrackingProperty.PERIOD_REGULARITY, it)

            val savePeriodQuestion = PeriodQuestion()
            savePeriodQuestion.experiencePeriod = it

            // The flag regular_period maps to predictable, while irregular_period and no_period
            // both map to unpredictable. A flag outside these three leaves predictability unset.
            when (it) {
                "no_period" -> {
                    savePeriodQuestion.predictability = "unpredictable"
                }
                "regular_period" -> {
                    savePeriodQuestion.predictability = "predictable"
                }
                "irregular_period" -> {
                    savePeriodQuestion.predictability = "unpredictable"
                }
            }

            onboardingRepository.savePeriodQuestion(savePeriodQuestion)

            // Without periods the flow goes straight to the cycle screen
            if ("no_period".equals(savePeriodQuestion.experiencePeriod, true)) {
                mutableNavigationTarget.setValue(OnboardingCycleActivity::class.java)
            } else {
                // Both regular_period and irregular_period continue to PeriodDurationFragment.
                mutableActivityTarget.setValue(PeriodDurationFragment::class.java)

            }
        }
    }
}
