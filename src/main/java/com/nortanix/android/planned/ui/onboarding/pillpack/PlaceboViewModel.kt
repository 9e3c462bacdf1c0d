/*
 * Builds three answer rows tagged "yes", "sometimes" and "no", and turns a selection into a saved
 * placebo preference plus navigation. onOptionSelected maps the tapped position to a row tag and
 * logs it. It then rewrites the stored Pill with that tag as its Placebo and posts the next screen
 * class to activityTarget.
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

class PlaceboViewModel(
    repository: OnboardingRepository,
    stringUtils: ResourceProvider
) : FentaViaViewModel(repository, stringUtils) {

    fun loadOptions() {
        val options = mutableListOf<CellOptionView>()

        // The actionFlagText values serve as both the stored answer and the keys matched in
        // onOptionSelected, so changing one affects both.
        options.add(
            CellOptionView(
                stringUtils.getStringById(R.string.yes_i_take_them_every_time),
                state = CellOptionView.State.NONE,
                emoji = "\u2705",
                actionFlagText = "yes"
            )
        )
        options.add(
            CellOptionView(
                stringUtils.getStringById(R.string.sometimes),
                state = CellOptionView.State.NONE,
                emoji = "\ud83d\udd2e",
                actionFlagText = "sometimes"
            )
        )
        options.add(
            CellOptionView(
                stringUtils.getStringById(R.string.no_i_start_my_next_pack_right_away),
                state = CellOptionView.State.NONE,
                emoji = "\u274c",
                actionFlagText = "no"
            )
        )

        mutableCellOptions.value = options
    }

    fun onOptionSelected(index: Int) {
        val selectedValue = getOptionTextFlag(index)

        // A position without a tag produces no log, no save and no navigation.
        selectedValue?.let { takePlacebo ->
            logOnboardingEvent(OnboardingEvent.PLACEBO_SCHEDULE_VIEWED, TrackingProperty.PLACEBO_SCHEDULE, takePlacebo)
            val currentPill = onboardingRepository.getPill()
            // A fresh Pill is built and only these five fields are copied, so every other field
            // keeps whatever Pill() starts with.
            val updatedPill = Pill().apply {
                pillInPack = currentPill.pillInPack
                placeboInPack = currentPill.placeboInPack
                id = currentPill.id
                kind = currentPill.kind
                name = currentPill.name
            }

            val placebo = Placebo().apply {
                takeIt = takePlacebo
            }
            updatedPill.placebo = placebo

            onboardingRepository.savePill(updatedPill)

            // "yes" and "no" both lead to PillPackFragment, and only "sometimes" asks a follow-up
            // question. Any other tag is saved, but no navigation happens.
            when (takePlacebo) {
                "yes" -> mutableActivityTarget.value = PillPackFragment::class.java
                "sometimes" -> mutableActivityTarget.value = PlaceboSometimesScreen::class.java
                "no" -> mutableActivityTarget.value = PillPackFragment::class.java
            }
        }
    }

}
