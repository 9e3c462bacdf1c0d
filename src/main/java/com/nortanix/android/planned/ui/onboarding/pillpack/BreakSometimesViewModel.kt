/*
 * Offers break frequencies of every 2 to 6 packs and, on a pick, rewrites the stored pill with
 * that frequency added to its break details, then moves on to BreakWeekFragment. The fragment
 * calls loadOptions to fill the shared cellOptions list and passes the tapped row's index back to
 * onOptionSelected, which reads the pack count from that row's number flag.
 */
package com.nortanix.android.planned.ui.onboarding.pillpack

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import app.analytics.events.OnboardingEvent
import app.analytics.events.TrackingProperty
import com.nortanix.android.planned.model.onboarding.BreakDetails
import com.nortanix.android.planned.model.onboarding.Pill
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.spotontracker.R

/**
 * Asks after how many packs the break comes for someone who only sometimes takes one, and keeps
 * the answer as the break frequency.
 */
class BreakSometimesViewModel(
    repository: OnboardingRepository,
    stringUtils: ResourceProvider
) : FentaViaViewModel(repository, stringUtils) {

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
        // An index whose row has no number flag ends the call here, so nothing is logged, saved or
        // navigated.
        val often = getOptionNumberFlag(index) ?: return
        logOnboardingEvent(OnboardingEvent.CUSTOM_CONTINUOUS_BREAK_VIEWED, TrackingProperty.CUSTOM_BREAK_SCHEDULED, often)

        val pill = onboardingRepository.getPill()
        // Keeps the "sometimes" answer of the break question and adds how often the break comes.
        val updatedPill = Pill().apply {
            placeboInPack = pill.placeboInPack
            pillInPack = pill.pillInPack
            id = pill.id
            kind = pill.kind
            name = pill.name
            breakDetails = BreakDetails().apply {
                takeIt = pill.breakDetails?.takeIt
                this.often = often
            }
        }

        onboardingRepository.savePill(updatedPill)
        mutableActivityTarget.value = BreakWeekFragment::class.java
    }
}
