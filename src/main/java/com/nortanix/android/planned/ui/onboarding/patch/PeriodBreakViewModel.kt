/*
 * Builds the yes/no rows for the break question and saves the answer into the stored Patch. The
 * chosen flag becomes takeWeekOffBreak. currentlyOn, dayOfWeek and wearingPatch are copied from
 * the stored patch into a fresh Patch before saving. "Yes" goes through checkPeriodQuestion toward
 * PeriodPredictabilityFragment, and "no" calls navigateToCycle.
 */
package com.nortanix.android.planned.ui.onboarding.patch

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import app.analytics.events.OnboardingEvent
import app.analytics.events.TrackingProperty
import com.nortanix.android.planned.model.onboarding.Patch
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.nortanix.android.planned.ui.onboarding.periodlength.PeriodPredictabilityFragment
import com.spotontracker.R

class PeriodBreakViewModel(
    repository: OnboardingRepository,
    stringUtils: ResourceProvider
) : FentaViaViewModel(repository, stringUtils) {

    fun loadOptions() {
        val optionList = mutableListOf<CellOptionView>()
        // Position 0 carries true and position 1 carries false.
        optionList.add(CellOptionView(stringUtils.getStringById(R.string.yes), emoji = "\u2705", actionFlagBool = true))
        optionList.add(CellOptionView(stringUtils.getStringById(R.string.no), emoji = "\u274c", actionFlagBool = false))
        mutableCellOptions.value = optionList
    }

    fun onOptionSelected(position: Int) {
        val weekOffPatch = getOptionBoolFlag(position)
        if (weekOffPatch != null) {
            // Logged before saving. A null flag skips the whole block.
            logOnboardingEvent(OnboardingEvent.PATCH_BREAK_VIEWED, TrackingProperty.PATCH_BREAK_SCHEDULE, weekOffPatch)

            val patch = onboardingRepository.getPatch()
            // create a new patch object and copy the properties of the existing patch object
            val newPatch = Patch()
            newPatch.currentlyOn = patch.currentlyOn
            newPatch.dayOfWeek = patch.dayOfWeek
            newPatch.wearingPatch = patch.wearingPatch
            newPatch.takeWeekOffBreak = weekOffPatch

            onboardingRepository.savePatch(newPatch)
            // The patch is saved before either navigation path runs.
            if (weekOffPatch) {
                checkPeriodQuestion(::goToPerioQuestion)
            } else {
                navigateToCycle()
            }
        }
    }

    private fun goToPerioQuestion() {
        mutableActivityTarget.value = PeriodPredictabilityFragment::class.java
    }

}
