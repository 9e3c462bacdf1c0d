/*
 * Records whether the user is wearing a ring now and routes on the answer. A yes leads to the
 * placed date screen; a no goes through checkPeriodQuestion with goToPeriodQuestion as its
 * callback. Options carry Boolean flags. onOptionSelected reads the flag by index, logs it,
 * rebuilds the Ring from a fresh repository read, and saves it before choosing the route.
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

class RingWearingViewModel(
    repository: OnboardingRepository,
    stringUtils: ResourceProvider
) : FentaViaViewModel(repository, stringUtils) {

    private fun goToPeriodQuestion() {
        // Handed to checkPeriodQuestion as a callback; whether it runs depends on that inherited
        // method.
        mutableActivityTarget.value = PeriodPredictabilityFragment::class.java
    }

    fun loadOptions() {
        val options = mutableListOf<CellOptionView>()
        // Index 0 maps to true (yes) and index 1 maps to false (not this week).
        options.add(CellOptionView(stringUtils.getStringById(R.string.yes), emoji = "✅", actionFlagBool = true))
        options.add(CellOptionView(stringUtils.getStringById(R.string.onboarding_no_not_this_week), emoji = "❌", actionFlagBool = false))
        mutableCellOptions.value = options
    }

    fun onOptionSelected(index: Int) {
        getOptionBoolFlag(index)?.let { wearing ->
            logOnboardingEvent(OnboardingEvent.RING_WORN_VIEWED, TrackingProperty.RING_WORN, wearing)

            // The repository is read when the user taps, not at construction, so the schedule and
            // day saved by earlier screens are included.
            val ringToInsert = onboardingRepository.getRing().let { ring ->
                Ring().apply {
                    oftenPut = ring.oftenPut
                    lastDayOfWeek = ring.lastDayOfWeek
                    lastDayOfMonth = ring.lastDayOfMonth
                    currentlyWearing = wearing
                    // Answering no is treated as being on a week off, so weekOffGetPeriod is set
                    // true; on yes it keeps its Ring() value.
                    if (!wearing) {
                        weekOffGetPeriod = true
                    }
                }
            }

            // Saved before either route is taken.
            onboardingRepository.saveRing(ringToInsert)

            if (wearing) {
                mutableActivityTarget.value = RingPlacedDateFragment::class.java
            } else {
                checkPeriodQuestion(
                    periodQuestion = this::goToPeriodQuestion
                )
            }
        }
    }
}
