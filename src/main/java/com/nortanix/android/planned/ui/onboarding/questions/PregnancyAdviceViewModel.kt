/*
 * Chooses the wording and the viewed analytics event for the pregnancy-advice question from the
 * current method stored in General. It then saves the answer and picks the next screen. The texts
 * and the event come from a snapshot read once at construction, while onOptionSelected reads the
 * repository again before saving.
 */
package com.nortanix.android.planned.ui.onboarding.questions

import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.model.onboarding.General
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.spotontracker.R
import app.analytics.events.OnboardingEvent
import app.analytics.events.TrackingProperty
import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider

class PregnancyAdviceViewModel constructor(repository: OnboardingRepository, stringUtils: ResourceProvider): FentaViaViewModel(repository, stringUtils) {
    /**
     * Read only when the view model is created. Later saves, including the one in
     * onOptionSelected, do not refresh this field.
     */
    private val general: General = onboardingRepository.getGeneral()

    fun getTitleRes(): Int {
        // A null currentMethod becomes "" and takes the else branch. Because the test uses
        // contains, "birth_control_track_period" also matches, so both of those methods get the
        // fertility-tracking text.
        return if (general.currentMethod.orEmpty().contains("track_period")) {
            R.string.onboarding_spoton_can_track_your_fertility
        } else R.string.onboarding_spoton_can_tell_you_when_you_may_be_fertile
    }
    fun getSubtitleRes(): Int {
        return if (general.currentMethod.orEmpty().contains("track_period")) {
            R.string.onboarding_do_you_want_to_see_fertility_predictions
        } else R.string.onboarding_do_you_want_advice_on_how_to_avoid_pregnancy
    }

    fun populateOptions() {
        val cellOptions: MutableList<CellOptionView> = ArrayList()
        cellOptions.add(CellOptionView(stringUtils.getStringById(R.string.yes), null, "✅", false, null, null, true, null))
        cellOptions.add(CellOptionView(stringUtils.getStringById(R.string.no), null, "❌", false, null, null, false, null))
        // Uses the same containment test as the text getters, so the logged event always matches
        // the wording. It fires on every call to populateOptions.
        if (general.currentMethod.orEmpty().contains("track_period")) {
            AmplitudeTracker.trackEvent(AnalyticsEvent.viewFertilityPredictions())
        } else {
            AmplitudeTracker.trackEvent(AnalyticsEvent.viewPreventPregnancy())
        }
        mutableCellOptions.setValue(cellOptions)
    }

    fun onOptionSelected(selectedIndex: Int) {
        val advice = getOptionBoolFlag(selectedIndex)
        if (advice != null) {
            logOnboardingEvent(OnboardingEvent.PREGNANCY_ADVICE_VIEWED, TrackingProperty.ADVICE_SELECTED, advice)
            val oldGeneral = onboardingRepository.getGeneral()
            // Only interestInfoFentaVia and currentMethod are copied from the freshly read record.
            // adviceAvoidPregnancy takes the new answer.
            val newGeneral = General()
            newGeneral.currentMethod = oldGeneral.currentMethod
            newGeneral.adviceAvoidPregnancy = advice
            newGeneral.interestInfoFentaVia = oldGeneral.interestInfoFentaVia
            onboardingRepository.saveGeneral(newGeneral)
            // Unlike the getters, this compares whole strings. "track_period" leads to
            // FentaViaInfoFragment and "birth_control_track_period" to FentaViaMethodFragment. Any
            // other value, including null, still saves the answer and logs the event but publishes
            // no target, so no new screen is pushed.
            when(newGeneral.currentMethod) {
                "track_period" -> {
                    mutableActivityTarget.setValue(FentaViaInfoFragment::class.java)
                }
                "birth_control_track_period" -> {
                    mutableActivityTarget.setValue(FentaViaMethodFragment::class.java)
                }
            }
        }
    }
}
