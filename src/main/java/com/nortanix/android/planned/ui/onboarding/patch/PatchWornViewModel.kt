/*
 * Builds the yes/no rows for the patch question and turns a chosen position into a saved Patch and
 * a navigation target. Each row carries actionFlagBool, which getOptionBoolFlag reads back by
 * position. A null flag means nothing is logged, saved or navigated. "Yes" goes to
 * WearingPatchFragment. "No" also marks the week-off break and goes through checkPeriodQuestion.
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

class PatchWornViewModel(
    repository: OnboardingRepository,
    stringUtils: ResourceProvider
) : FentaViaViewModel(repository, stringUtils) {

    fun loadOptions() {
        val optionList = mutableListOf<CellOptionView>()
        // Position 0 maps to true and position 1 to false, so tapping position 1 gives patchWorn =
        // false.
        optionList.add(CellOptionView(stringUtils.getStringById(R.string.yes), emoji = "\u2705", actionFlagBool = true))
        optionList.add(CellOptionView(stringUtils.getStringById(R.string.no_no_this_week), emoji = "\u274c", actionFlagBool = false))
        mutableCellOptions.value = optionList
    }

    fun onOptionSelected(position: Int) {
        val patchWorn = getOptionBoolFlag(position)
        if (patchWorn != null) {
            // The answer is logged before the patch is changed.
            logOnboardingEvent(OnboardingEvent.PATCH_WORN_VIEWED, TrackingProperty.PATCH_WORN, patchWorn)


            val patch = onboardingRepository.getPatch()
            // create a new patch object and copy the properties of the existing patch object
            val newPatch = Patch()
            newPatch.currentlyOn = patch.currentlyOn
            newPatch.dayOfWeek = patch.dayOfWeek
            newPatch.wearingPatch = patchWorn

            if (!patchWorn) {
                // if no is selected then we will auto fill the set/ no period week section
                newPatch.takeWeekOffBreak = true
            }

            // Saved before the target is set, so the patch is stored before any observer reacts to
            // navigation.
            onboardingRepository.savePatch(newPatch)
            if (patchWorn) {
                mutableActivityTarget.value = WearingPatchFragment::class.java
            } else {
                // goToPerioQuestion is passed as the callback that targets
                // PeriodPredictabilityFragment.
                checkPeriodQuestion(::goToPerioQuestion)
            }
        }
    }

    private fun goToPerioQuestion() {
        mutableActivityTarget.value = PeriodPredictabilityFragment::class.java
    }
}
