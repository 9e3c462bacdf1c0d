/*
 * Handles the tracking goal question. loadOptions publishes two cells. onOptionSelected logs which
 * goal was picked and, in the background, reports whether the previous onboarding had advice. It
 * then saves a new general record with the chosen tag and moves to the pregnancy advice question.
 * The goal event is keyed on position, while the saved record is keyed on the option's flag, so
 * both depend on the order in loadOptions.
 */
package com.nortanix.android.planned.ui.onboarding.questions

import app.data.onboarding.OnboardingRepository
import app.ui.extensions.async
import app.spot.ResourceProvider
import app.analytics.events.OnboardingOption
import app.analytics.events.ScreenViewEvent
import app.analytics.events.OnboardingEvent
import app.analytics.events.TrackingProperty
import app.analytics.events.SettingProperty
import com.nortanix.android.planned.model.onboarding.General
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.spotontracker.R
import io.reactivex.Single
import timber.log.Timber

class TrackPeriodViewModel(
        repository: OnboardingRepository,
        stringUtils: ResourceProvider
) : FentaViaViewModel(repository, stringUtils) {

    private fun trackFentaViaPeriodGoal() {
        logOnboardingEvent(OnboardingEvent.GOALS_VIEWED, TrackingProperty.GOALS_SELECTED,
                OnboardingOption.PERIOD_BIRTH_CONTROL.value)
    }

    private fun trackPeriodGoal() {
        logOnboardingEvent(OnboardingEvent.GOALS_VIEWED, TrackingProperty.GOALS_SELECTED, OnboardingOption.PERIOD.value)
    }

    /**
     * Reads the previous onboarding through async and reports ADVICE only when its general record
     * has isAdvice set, otherwise NO_ADVICE. Errors are only logged, and onOptionSelected does not
     * wait for this result.
     */
    private fun tagPreviousGoal() {
        addDisposable(
                Single.fromCallable { onboardingRepository.getPreviousOnboarding()?.general }
                        .async()
                        .subscribe(
                                {
                                    if (it != null && it.isAdvice) {
                                        taggingPreviousGoal(SettingProperty.ADVICE.value)
                                    } else {
                                        taggingPreviousGoal(SettingProperty.NO_ADVICE.value)
                                    }

                                },
                                { Timber.e(it, "Failed to tag previous goals") }
                        )
        )

    }

    private fun taggingPreviousGoal(goalAdvice: String) {
        logSettingEvent(ScreenViewEvent.TRACKING_PERIOD_VIEWED, SettingProperty.PREVIOUS_GOALS_CHANGED, goalAdvice)
    }


    private fun trackGoalsForChoice(isTrackFentaViaPeriod: Boolean) {
        if (isTrackFentaViaPeriod) {
            trackFentaViaPeriodGoal()
        } else {
            trackPeriodGoal()
        }
    }

    /**
     * Tracking and tagging run on every tap, even for a position that has no flag; only the save
     * and the navigation depend on the flag.
     */
    fun onOptionSelected(position: Int) {
        // Position 1 is the "birth control and period" option
        trackGoalsForChoice(position == 1)
        tagPreviousGoal()
        getOptionTextFlag(position)?.let { tag ->
            val general = General().apply {
                // The General is built new with only these fields set, instead of editing the
                // stored one; interestInfoFentaVia is set only for the combined option.
                currentMethod = tag
                if (tag == "birth_control_track_period") {
                    interestInfoFentaVia = true
                }
            }
            onboardingRepository.saveGeneral(general)
            mutableActivityTarget.value = PregnancyAdviceFragment::class.java
        }
    }


    fun loadOptions() {
        // Order matters: onOptionSelected treats position 1 as the combined option, and that
        // cell's flag must equal the string compared there.
        mutableCellOptions.value = mutableListOf<CellOptionView>().apply {
            add(
                    CellOptionView(
                            stringUtils.getStringById(R.string.onboarding_to_track_my_period), null, null,
                            false, "track_period"
                    )
            )
            add(
                    CellOptionView(
                            stringUtils.getStringById(R.string.onboarding_to_track_my_birth_control_and_period),
                            null, null,
                            false, "birth_control_track_period"
                    )
            )

        }
    }

}
