/*
 * Offers placebo frequencies of every 2 to 6 packs and, on a pick, rewrites the stored pill with a
 * new Placebo holding the earlier take-it answer and the chosen frequency. loadOptions fills
 * cellOptions for the fragment; onOptionSelected reads the pack count from the tapped row's number
 * flag, logs it, saves the pill and routes to PackSelectionFragment.
 */
package com.nortanix.android.planned.ui.onboarding.pillpack

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import app.analytics.events.OnboardingEvent
import app.analytics.events.TrackingProperty
import com.nortanix.android.planned.model.onboarding.Pill
import com.nortanix.android.planned.model.onboarding.Placebo
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.spotontracker.R

/**
 * Asks after how many packs the placebo pills are taken for someone who only sometimes takes them,
 * and keeps the answer as the placebo frequency.
 */
class PillPlaceboViewModel(
    onboardingRepository: OnboardingRepository,
    resourceProvider: ResourceProvider
) : FentaViaViewModel(onboardingRepository, resourceProvider) {

    /** Every 2 to 6 packs; the number flag of each option is its pack count. */
    fun loadOptions() {
        mutableCellOptions.value = (2..6).map { packs ->
            CellOptionView(
                stringUtils.getStringWithParam(R.string.onboarding_every_x_packs, packs),
                actionFlagNumber = packs
            )
        }
    }

    fun onOptionSelected(index: Int) {
        // A row with no number flag ends the call without logging, saving or navigating.
        val often = getOptionNumberFlag(index) ?: return
        logOnboardingEvent(OnboardingEvent.CUSTOM_CONTINUOUS_PLACEBO_VIEWED, TrackingProperty.CUSTOM_PLACEBO_SCHEDULED, often)

        val pill = onboardingRepository.getPill()
        // Keeps the "sometimes" answer of the placebo question and adds how often it applies.
        val updatedPill = Pill().apply {
            pillInPack = pill.pillInPack
            placeboInPack = pill.placeboInPack
            id = pill.id
            kind = pill.kind
            name = pill.name
            placebo = Placebo().apply {
                // A stored pill without placebo details gives a null takeIt here.
                takeIt = pill.placebo?.takeIt
                this.often = often
            }
        }

        onboardingRepository.savePill(updatedPill)
        // Which pack of the run is taken now decides whether this pack ends with placebo pills.
        mutableActivityTarget.value = PackSelectionFragment::class.java
    }
}
