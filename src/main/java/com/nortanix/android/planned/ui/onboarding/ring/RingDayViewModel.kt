/*
 * Records the weekday on which the user changes their ring, then chooses the next onboarding
 * screen. loadDayOptions publishes seven weekday options, Sunday first, into the inherited cell
 * option state, each carrying its DayOfWeek value as a text flag. onDaySelected reads the tapped
 * option's flag, logs it, saves a Ring rebuilt from the stored one, and sets the activity target.
 * The stored ring is read once, when the view model is created, so saveRing sees the schedule as
 * it stood at that moment.
 */
package com.nortanix.android.planned.ui.onboarding.ring

import app.analytics.events.OnboardingEvent
import app.analytics.events.TrackingProperty
import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import com.nortanix.android.planned.model.DayOfWeek
import com.nortanix.android.planned.model.onboarding.Ring
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.spotontracker.R

class RingDayViewModel(
    repository: OnboardingRepository,
    stringUtils: ResourceProvider
) : FentaViaViewModel(repository, stringUtils) {

    /**
     * Snapshot taken at construction; saveRing copies only oftenPut from it.
     */
    private val ring = onboardingRepository.getRing()

    private fun saveRing(day: String, wearing: Boolean) {
        // A fresh Ring is built instead of changing the stored one, so every field not assigned
        // here, such as lastDayOfMonth or a placed date, takes whatever value Ring() gives.
        val updatedRing = Ring().apply {
            oftenPut = ring.oftenPut
            lastDayOfWeek = day
            // When wearing is false, currentlyWearing and weekOffGetPeriod keep their Ring()
            // values; RingWearingViewModel sets them after the user answers that question.
            if (wearing) {
                currentlyWearing = true
                weekOffGetPeriod = false
            }
        }
        onboardingRepository.saveRing(updatedRing)
    }

    private fun navigateTo(target: Class<*>) {
        mutableActivityTarget.value = target
    }

    fun loadDayOptions() {
        val options = mutableListOf<CellOptionView>()
        options.add(CellOptionView(stringUtils.getStringById(R.string.sunday), actionFlagText = DayOfWeek.SUNDAY.day))
        options.add(CellOptionView(stringUtils.getStringById(R.string.monday), actionFlagText = DayOfWeek.MONDAY.day))
        options.add(CellOptionView(stringUtils.getStringById(R.string.tuesday), actionFlagText = DayOfWeek.TUESDAY.day))
        options.add(CellOptionView(stringUtils.getStringById(R.string.wednesday), actionFlagText = DayOfWeek.WEDNESDAY.day))
        options.add(CellOptionView(stringUtils.getStringById(R.string.thursday), actionFlagText = DayOfWeek.THURSDAY.day))
        options.add(CellOptionView(stringUtils.getStringById(R.string.friday), actionFlagText = DayOfWeek.FRIDAY.day))
        options.add(CellOptionView(stringUtils.getStringById(R.string.saturday), actionFlagText = DayOfWeek.SATURDAY.day))
        mutableCellOptions.value = options
    }

    /**
     * index is the position in the list built by loadDayOptions, so 0 is Sunday and 6 is Saturday;
     * if getOptionTextFlag returns null, nothing is logged, saved or navigated.
     */
    fun onDaySelected(index: Int) {
        getOptionTextFlag(index)?.let { selectedDay ->
            logOnboardingEvent(OnboardingEvent.RING_DAY_VIEWED, TrackingProperty.NEW_RING_DAY, selectedDay)
            // With a three-week schedule the "are you wearing it" question is skipped
            val wearing = ring.oftenPut == Ring.WEEKS_3
            saveRing(selectedDay, wearing)
            // Example: oftenPut WEEKS_3 gives wearing true, so the ring is saved as worn and the
            // placed date screen opens; WEEKS_4 gives false and leads to RingWearingFragment.
            if (wearing) {
                navigateTo(RingPlacedDateFragment::class.java)
            } else {
                navigateTo(RingWearingFragment::class.java)
            }
        }
    }
}
