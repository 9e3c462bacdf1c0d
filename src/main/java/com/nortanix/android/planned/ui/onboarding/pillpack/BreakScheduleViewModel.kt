/*
 * loadScheduleOptions posts three cells whose text flags are "yes", "sometimes" and "no", in that
 * order. saveBreakSchedule maps a tapped position back to its flag, logs it, and saves a rebuilt
 * pill whose break details hold only that answer. It then posts the matching fragment class on
 * mutableActivityTarget, so any screen observing it must call loadScheduleOptions before a tap can
 * resolve to a flag.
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
 * Handles the "break period" schedule question (Do you take a break to get your period?).
 * Loads Yes / Sometimes / No options and navigates based on the selected schedule value.
 */
open class BreakScheduleViewModel(
    repository: OnboardingRepository,
    stringUtils: ResourceProvider
) : FentaViaViewModel(repository, stringUtils) {

    // === Navigation ===

    private fun navigateByAnswer(takeIt: String) {
        // Matching is exact and case-sensitive on the flags set in loadScheduleOptions. Any other
        // string leaves activityTarget untouched, so no navigation happens.
        when (takeIt) {
            "yes" -> mutableActivityTarget.value = BreakWeekFragment::class.java
            "sometimes" -> mutableActivityTarget.value = BreakSometimesScreen::class.java
            "no" -> mutableActivityTarget.value = PillPackFragment::class.java
            else -> Unit
        }
    }

    // === Public APIs ===

    /** Loads Yes / Sometimes / No options for the current context. */
    fun loadScheduleOptions() {
        // List order fixes the positions: 0 is yes, 1 is sometimes, 2 is no.
        val options = mutableListOf(
            CellOptionView(
                text = stringUtils.getStringById(R.string.yes_i_always_take_break),
                emoji = "✅",
                actionFlagText = "yes"
            ),
            CellOptionView(
                text = stringUtils.getStringById(R.string.sometimes),
                emoji = "\uD83D\uDD2E\uFE0F\uFE0F",
                actionFlagText = "sometimes"
            ),
            CellOptionView(
                text = stringUtils.getStringById(R.string.no_i_start_my_next_pack_right_away),
                emoji = "❌",
                actionFlagText = "no"
            )
        )

        // Replacing the whole list notifies observers, which hand the options to the fragment's
        // setOptions.
        mutableCellOptions.value = options
    }

    fun saveBreakSchedule(optionNumber: Int) {
        // An unknown position or a cell without a text flag ends the call before logging, saving
        // or navigating.
        val takeIt = getOptionTextFlag(optionNumber) ?: return
        logOnboardingEvent(
            OnboardingEvent.BREAK_WEEK_VIEWED,
            TrackingProperty.PILL_BREAK_SCHEDULE,
            takeIt
        )

        val pill = onboardingRepository.getPill()
        // Only the fields assigned below are kept. The break details are created new, so
        // currentlyOn and often from any earlier answer are not carried into the saved pill.
        val updatedPill = Pill().apply {
            placeboInPack = pill.placeboInPack
            pillInPack = pill.pillInPack
            id = pill.id
            kind = pill.kind
            name = pill.name
            breakDetails = BreakDetails().apply {
                // this. is required: inside apply the local val takeIt would otherwise be resolved
                // instead of the BreakDetails property.
                this.takeIt = takeIt
            }
        }

        // Saved before navigating, so the next screen's view model sees this answer when it reads
        // the repository.
        onboardingRepository.savePill(updatedPill)
        navigateByAnswer(takeIt)
    }
}
