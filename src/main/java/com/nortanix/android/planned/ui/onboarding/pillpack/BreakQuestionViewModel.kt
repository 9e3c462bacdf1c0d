/*
 * Asks whether a pill break is currently active and routes the user from the answer.
 * loadBreakOptions posts Yes and No cells carrying a Boolean flag. saveBreakStatus reads that flag
 * for the tapped position, logs it, and saves a rebuilt pill with the new currentlyOn value. It
 * then picks the next fragment from that flag plus the earlier takeIt answer. Navigation is a
 * fragment class posted on mutableActivityTarget for an observing screen to push.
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
 * Both constructor arguments go straight to FentaViaViewModel, which supplies
 * onboardingRepository, stringUtils and the LiveData fields used here.
 */
class BreakQuestionViewModel(
    repository: OnboardingRepository,
    stringUtils: ResourceProvider
) : FentaViaViewModel(repository, stringUtils) {

    // === Navigation ===

    private fun navigateAfterBreak(isBreakActive: Boolean, takeIt: String?) {
        // Branch order matters: an active break goes to BreakWeekDayFragment even when takeIt is
        // "sometimes". When isBreakActive is false, takeIt "Sometimes" matches because case is
        // ignored and leads to PackSelectionFragment. A null takeIt gives null from the safe call,
        // fails the == true test and falls to PillPackFragment.
        when {
            isBreakActive -> mutableActivityTarget.value = BreakWeekDayFragment::class.java
            takeIt?.equals("sometimes", ignoreCase = true) == true ->
                mutableActivityTarget.value = PackSelectionFragment::class.java
            else -> mutableActivityTarget.value = PillPackFragment::class.java
        }
    }

    // === Public APIs ===

    /** Loads Yes / No break options for the current context. */
    fun loadBreakOptions() {
        // Each cell carries its answer in actionFlagBool, which saveBreakStatus reads back by list
        // position.
        mutableCellOptions.value = mutableListOf(
            CellOptionView(
                text = stringUtils.getStringById(R.string.yes),
                emoji = "✅",
                actionFlagBool = true
            ),
            CellOptionView(
                text = stringUtils.getStringById(R.string.no),
                emoji = "❌",
                actionFlagBool = false
            )
        )
    }

    /**
     * Returns without logging, saving or navigating when getOptionBoolFlag yields null for the
     * given position.
     */
    fun saveBreakStatus(optionNumber: Int) {
        // Early-return if the option carries no boolean flag
        val isBreakActive = getOptionBoolFlag(optionNumber) ?: return

        // Logged before the pill is saved, so the event is recorded even if saving fails.
        logOnboardingEvent(
            OnboardingEvent.BREAK_WEEK_VIEWED,
            TrackingProperty.PILL_BREAK_STATUS,
            isBreakActive
        )

        val pill = onboardingRepository.getPill()
        // A fresh Pill is built, so only the fields assigned below reach the saved pill. Every
        // other field keeps Pill()'s defaults.
        val updatedPill = Pill().apply {
            kind = pill.kind
            id = pill.id
            placeboInPack = pill.placeboInPack
            pillInPack = pill.pillInPack
            name = pill.name
            // takeIt and often are carried over from the stored break details, or become null when
            // there were none. Only currentlyOn takes the new answer.
            breakDetails = BreakDetails().apply {
                takeIt = pill.breakDetails?.takeIt
                currentlyOn = isBreakActive
                often = pill.breakDetails?.often
            }
        }

        onboardingRepository.savePill(updatedPill)
        // Read back from the pill just built, so this is the previously stored takeIt answer, not
        // something chosen on this screen.
        val takeIt = updatedPill.breakDetails?.takeIt
        navigateAfterBreak(isBreakActive, takeIt)
    }
}
