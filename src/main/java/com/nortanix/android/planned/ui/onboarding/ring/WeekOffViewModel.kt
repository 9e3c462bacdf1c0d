/*
 * Stores whether the user takes a week off, keeping the other Ring fields listed in saveWeekOff
 * from the stored ring, and then routes. A yes goes through checkPeriodQuestion with
 * goToPeriodQuestion as its callback; a no calls the inherited navigateToCycle. Options carry
 * Boolean flags that onOptionSelected reads by index, and the answer is logged and saved before
 * navigation.
 */
package com.nortanix.android.planned.ui.onboarding.ring

import app.analytics.events.OnboardingEvent
import app.analytics.events.TrackingProperty
import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import com.nortanix.android.planned.model.onboarding.Ring
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.nortanix.android.planned.ui.onboarding.periodlength.PeriodPredictabilityFragment
import com.spotontracker.R

class WeekOffViewModel(
    repository: OnboardingRepository,
    stringUtils: ResourceProvider
) : FentaViaViewModel(repository, stringUtils) {

    /**
     * Snapshot taken at construction; saveWeekOff copies from it, so a ring saved to the
     * repository after this view model exists would be overwritten by these older values.
     */
    private val ring = onboardingRepository.getRing()

    private fun goToPeriodQuestion() {
        mutableActivityTarget.value = PeriodPredictabilityFragment::class.java
    }

    private fun saveWeekOff(isWeekOff: Boolean) {
        // Copies the placed date and wearing state as well, so of the fields listed here only
        // weekOffGetPeriod changes.
        val updatedRing = Ring().apply {
            oftenPut = ring.oftenPut
            lastDayOfWeek = ring.lastDayOfWeek
            lastDayOfMonth = ring.lastDayOfMonth
            dateCurrentPlaced = ring.dateCurrentPlaced
            currentlyWearing = ring.currentlyWearing
            weekOffGetPeriod = isWeekOff
        }
        onboardingRepository.saveRing(updatedRing)
    }

    fun loadOptions() {
        val options = mutableListOf<CellOptionView>()
        // Index 0 maps to true (yes) and index 1 maps to false (no).
        options.add(CellOptionView(stringUtils.getStringById(R.string.yes), emoji = "✅", actionFlagBool = true))
        options.add(CellOptionView(stringUtils.getStringById(R.string.no), emoji = "❌", actionFlagBool = false))
        mutableCellOptions.value = options
    }

    fun onOptionSelected(index: Int) {
        // An index with no Boolean flag yields null, and then nothing is logged, saved or
        // navigated.
        getOptionBoolFlag(index)?.let { weekOff ->
            logOnboardingEvent(OnboardingEvent.RING_BREAK_VIEWED, TrackingProperty.RING_BREAK_SCHEDULE, weekOff)
            // Saved before either route is taken.
            saveWeekOff(weekOff)

            if (weekOff) {
                checkPeriodQuestion(periodQuestion = this::goToPeriodQuestion)
            } else {
                navigateToCycle()
            }
        }
    }
}
