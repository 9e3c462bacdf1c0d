/*
 * Holds the ring's change day of the month for one onboarding step. The ring read from the
 * repository at construction is the working copy, and the single cell option and the has-day flag
 * are both derived from its lastDayOfMonth. setDayOfMonth edits only that copy in memory. Saving
 * and navigation happen together in onNextClicked, which does nothing until a day is set.
 */
package com.nortanix.android.planned.ui.onboarding.ring

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.events.OnboardingEvent
import app.analytics.events.TrackingProperty
import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import app.util.date.DateFormats
import com.nortanix.android.planned.model.onboarding.Ring
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.spotontracker.R

class DayOfMonthViewModel(repository: OnboardingRepository, stringUtils: ResourceProvider) : FentaViaViewModel(repository, stringUtils) {
    private val ring: Ring = repository.getRing()
    private val hasDayOfMonth = MutableLiveData<Boolean>()

    private fun showFormattedDay(day: Int) {
        // getOrdinalSuffixRes chooses a format resource from the day, and that resource is then
        // filled with the same day number.
        val displayedDay = stringUtils.getFormattedString(DateFormats.getOrdinalSuffixRes(day), day)
        showOption(displayedDay)
    }

    private fun showOption(text: String) {
        mutableCellOptions.value = mutableListOf(CellOptionView(text, state = CellOptionView.State.SELECT))
        updateHasDay()
    }

    private fun updateHasDay() {
        // The flag comes from the held ring, not from the shown text, so the select_date
        // placeholder leaves it false.
        hasDayOfMonth.value = ring.lastDayOfMonth != null
    }

    private fun showInitialDay() {
        val lastDayOfMonth = ring.lastDayOfMonth
        if (lastDayOfMonth == null) {
            showOption(stringUtils.getStringById(R.string.select_date))
        } else {
            showFormattedDay(lastDayOfMonth)
        }
    }

    private fun saveDay(day: Int) {
        // The saved Ring carries only lastDayOfMonth and oftenPut from the held ring, and no other
        // field of the held ring is passed to saveRing.
        val ring = Ring()
        ring.lastDayOfMonth = day
        ring.oftenPut = this.ring.oftenPut
        onboardingRepository.saveRing(ring)
    }

    fun setDayOfMonth(day: Int) {
        ring.lastDayOfMonth = day
        showFormattedDay(day)
    }

    val dayOfMonth: Int?
        get() = ring.lastDayOfMonth

    fun getHasDayOfMonthLiveData(): LiveData<Boolean> {
        return hasDayOfMonth
    }

    fun onNextClicked() {
        val lastDayOfMonth = ring.lastDayOfMonth

        lastDayOfMonth?.let {
            logOnboardingEvent(
                event = OnboardingEvent.RING_DATE_VIEWED,
                key = TrackingProperty.RING_DATE_CHANGED,
                value = it
            )

            saveDay(it)
            mutableActivityTarget.value = RingWearingFragment::class.java
        }
    }

    /**
     * This block must stay after the ring and hasDayOfMonth declarations, because Kotlin runs
     * initializers in source order and those fields would otherwise be unset here.
     */
    init {
        showInitialDay()
    }
}
