/*
 * Offers combination and progestin-only as options and, on a pick, rewrites the stored pill with
 * the chosen kind and sends the flow to PillSummaryScreen. loadOptions fills cellOptions; the
 * fragment passes the tapped index back, and onOptionSelected reads the kind from that row's text
 * flag.
 */
package com.nortanix.android.planned.ui.onboarding.pillpack

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import app.analytics.events.OnboardingEvent
import app.analytics.events.TrackingProperty
import com.nortanix.android.planned.model.onboarding.Pill
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.spotontracker.R

/**
 * Asks whether the pill is a combination or a progestin-only pill and keeps it as the pill's kind.
 */
class PillPackTypeViewModel(
    onboardingRepository: OnboardingRepository,
    resourceProvider: ResourceProvider
) : FentaViaViewModel(onboardingRepository, resourceProvider) {

    /** The text flag of each option is the kind that is stored. */
    fun loadOptions() {
        mutableCellOptions.value = listOf(
            CellOptionView(stringUtils.getStringById(R.string.combination_pill), actionFlagText = Pill.COMBINATION),
            CellOptionView(stringUtils.getStringById(R.string.progestin_pill), actionFlagText = Pill.PROGRESTION)
        )
    }

    fun onOptionSelected(index: Int) {
        // A row without a text flag ends the call, so nothing is logged or saved.
        val kind = getOptionTextFlag(index) ?: return
        logOnboardingEvent(OnboardingEvent.CUSTOM_PILL_VIEWED, TrackingProperty.CUSTOM_PILL_PACK_FORMULA_TYPE, kind)
        val pill = onboardingRepository.getPill()
        // Every other listed field is copied from the stored pill into a new Pill, so only kind
        // changes; any Pill field not listed here starts as Pill() leaves it.
        onboardingRepository.savePill(Pill().apply {
            id = pill.id
            pillInPack = pill.pillInPack
            placeboInPack = pill.placeboInPack
            this.kind = kind
            placebo = pill.placebo
            breakDetails = pill.breakDetails
            packAreYouNow = pill.packAreYouNow
            pillToday = pill.pillToday
            name = pill.name
        })
        mutableActivityTarget.value = PillSummaryScreen::class.java
    }
}
