/*
 * Builds the weekday choices for the patch-schedule screen and turns a chosen index into a saved
 * Patch. loadDayOptions posts seven cells to mutableCellOptions, and each cell carries a Patch day
 * constant as its flag. selectDay reads that list back by the same index, so it depends on
 * loadDayOptions having published first.
 */
package com.nortanix.android.planned.ui.onboarding.patch

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import app.analytics.events.OnboardingEvent
import app.analytics.events.TrackingProperty
import com.nortanix.android.planned.model.onboarding.Patch
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.spotontracker.R

class PatchScheduleViewModel(
    repository: OnboardingRepository,
    stringUtils: ResourceProvider) : FentaViaViewModel(repository, stringUtils) {

  var patch: Patch? = null

  fun loadDayOptions() {
    // The list starts on Sunday, so index 0 maps to Patch.SUNDAY and index 6 to Patch.SATURDAY.
    val dayOptions = mutableListOf<CellOptionView>()
    dayOptions.add(CellOptionView(stringUtils.getStringById(R.string.sunday), actionFlagText = Patch.SUNDAY))
    dayOptions.add(CellOptionView(stringUtils.getStringById(R.string.monday), actionFlagText = Patch.MONDAY))
    dayOptions.add(CellOptionView(stringUtils.getStringById(R.string.tuesday), actionFlagText = Patch.TUESDAY))
    dayOptions.add(CellOptionView(stringUtils.getStringById(R.string.wednesday), actionFlagText = Patch.WEDNESDAY))
    dayOptions.add(CellOptionView(stringUtils.getStringById(R.string.thursday), actionFlagText = Patch.THURSDAY))
    dayOptions.add(CellOptionView(stringUtils.getStringById(R.string.friday), actionFlagText = Patch.FRIDAY))
    dayOptions.add(CellOptionView(stringUtils.getStringById(R.string.saturday), actionFlagText = Patch.SATURDAY))
    mutableCellOptions.value = dayOptions
  }

  /**
   * Logs the tapped cell's text, then builds a fresh Patch whose dayOfWeek is the flag at index,
   * saves it and sends PatchWornFragment to activityTarget. If that flag is null, patch keeps an
   * earlier selection. If no selection ever set it, nothing is saved and no screen is pushed.
   */
  fun selectDay(index: Int) {
      mutableCellOptions.value?.get(index)?.text?.let {
        logOnboardingEvent(OnboardingEvent.PATCH_SCHEDULE_VIEWED, TrackingProperty.PATCH_SCHEDULE, it) }
      getOptionTextFlag(index)?.let {
      patch = Patch()
      patch?.dayOfWeek = it
    }
    patch?.let {
      onboardingRepository.savePatch(it)
      mutableActivityTarget.value = PatchWornFragment::class.java
    }
  }
}
