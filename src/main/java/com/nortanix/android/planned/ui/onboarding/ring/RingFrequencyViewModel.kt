/*
 * Offers five ring-change schedules and saves the chosen one as the start of a new Ring record.
 * Each option carries a Ring constant as its text flag. onFrequencySelected looks up that flag by
 * index, logs it, saves a Ring that holds only oftenPut, and routes to the day-of-month screen for
 * MONTHLY and to the weekday screen for every other choice.
 */
package com.nortanix.android.planned.ui.onboarding.ring

import app.analytics.events.OnboardingEvent
import app.analytics.events.TrackingProperty
import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import com.nortanix.android.planned.model.onboarding.Ring
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.spotontracker.R

class RingFrequencyViewModel(
    repository: OnboardingRepository,
    stringUtils: ResourceProvider
) : FentaViaViewModel(repository, stringUtils) {

    fun loadFrequencyOptions() {
        val options = mutableListOf<CellOptionView>()
        // The list order defines the index mapping used by onFrequencySelected: index 0 is WEEKS_3
        // and index 4 is MONTHLY.
        options.add(CellOptionView(stringUtils.getStringById(R.string.every_3_weeks), actionFlagText = Ring.WEEKS_3))
        options.add(CellOptionView(stringUtils.getStringById(R.string.every_4_weeks), actionFlagText = Ring.WEEKS_4))
        options.add(CellOptionView(stringUtils.getStringById(R.string.every_5_weeks), actionFlagText = Ring.WEEKS_5))
        options.add(CellOptionView(stringUtils.getStringById(R.string.every_6_weeks), actionFlagText = Ring.WEEKS_6))
        options.add(CellOptionView(stringUtils.getStringById(R.string.monthly_on_a_specific_date), actionFlagText = Ring.MONTHLY))
        mutableCellOptions.value = options
    }

    fun onFrequencySelected(index: Int) {
        // An index with no text flag yields null, and then nothing is logged, saved or navigated.
        getOptionTextFlag(index)?.let { frequency ->
            logOnboardingEvent(OnboardingEvent.RING_SCHEDULE_VIEWED, TrackingProperty.RING_SCHEDULE, frequency)

            // The new Ring replaces whatever was saved before, so answers from an earlier pass
            // through these screens go back to their Ring() values.
            val ring = Ring().apply { oftenPut = frequency }
            onboardingRepository.saveRing(ring)

            // Example: WEEKS_5 is not MONTHLY, so RingWeekdayFragment is pushed.
            if (frequency == Ring.MONTHLY) {
                mutableActivityTarget.value = RingDayOfMonthFragment::class.java
            } else {
                mutableActivityTarget.value = RingWeekdayFragment::class.java
            }
        }
    }
}
