/*
 * Tracks the picked placement date apart from the ring loaded from the repository, starting from
 * that ring's dateCurrentPlaced. The picker's date range is fixed once in init. The single option
 * and the has-date flag are rebuilt whenever the date is shown or set. saveRing writes a new Ring
 * that combines earlier answers with the picked date, then chooses the next screen from oftenPut.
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
import java.util.Calendar
import java.util.Date
import app.ui.extensions.addDays

class RingPlacedDateViewModel(repository: OnboardingRepository, stringUtils: ResourceProvider) : FentaViaViewModel(repository, stringUtils) {
    private val ring: Ring = onboardingRepository.getRing()
    private val dateRange = MutableLiveData<Pair<Date, Date>>()
    private val hasDate = MutableLiveData<Boolean>()
    /**
     * Changing this never touches ring.dateCurrentPlaced. Only saveRing copies it into the saved
     * Ring.
     */
    private var selectedDate: Date? = ring.dateCurrentPlaced

    private fun getToday(): Date {
        return Calendar.getInstance().time
    }

    private fun getMinDate(): Date {
        val minDate = Calendar.getInstance()
        minDate.addDays(-6)
        return minDate.time
    }

    private fun navigateAfterSave(pattern: String?) {
        // Only the WEEKS_3 pattern goes to navigateToCycle. Any other value, null included, leads
        // to WeekOffFragment.
        if (pattern == Ring.WEEKS_3) {
            navigateToCycle()
        } else {
            mutableActivityTarget.value = WeekOffFragment::class.java
        }
    }

    private fun updateHasDate() {
        // hasDate stays unset until showCurrentDate or setPlacedDate runs, and init calls neither.
        hasDate.value = selectedDate != null
    }

    private fun showOption(text: String) {
        mutableCellOptions.value = mutableListOf(CellOptionView(text, state = CellOptionView.State.SELECT))
        updateHasDate()
    }

    private fun formatDate(date: Date): String {
        return DateFormats.format(date, DateFormats.usDatePattern)
    }

    fun showCurrentDate() {
        val currentDate = selectedDate
        if (currentDate == null) {
            showOption(stringUtils.getStringById(R.string.select_date))
        } else {
            showOption(formatDate(currentDate))
        }
    }

    fun saveRing() {
        val ring = Ring()
        val currentlyWearing = this.ring.currentlyWearing
        if (currentlyWearing != null) {
            logOnboardingEvent(
                event = OnboardingEvent.CURRENT_RING_VIEWED,
                key = TrackingProperty.CURRENT_RING,
                value = currentlyWearing
            )
        }

        // Five earlier answers are copied across. With no picked date, dateCurrentPlaced keeps
        // whatever the new Ring holds.
        ring.oftenPut = this.ring.oftenPut
        ring.lastDayOfMonth = this.ring.lastDayOfMonth
        ring.lastDayOfWeek = this.ring.lastDayOfWeek
        ring.currentlyWearing = this.ring.currentlyWearing
        ring.weekOffGetPeriod = this.ring.weekOffGetPeriod

        val placedDate = selectedDate
        if (placedDate != null) {
            ring.dateCurrentPlaced = placedDate
        }
        onboardingRepository.saveRing(ring)
        navigateAfterSave(ring.oftenPut)
    }

    fun setPlacedDate(date: Date) {
        selectedDate = date
        showOption(formatDate(date))
    }

    fun getDateRangeLiveData(): LiveData<Pair<Date, Date>> {
        return dateRange
    }

    fun getPlacedDate(): Date? {
        return selectedDate
    }

    fun getHasDateLiveData(): LiveData<Boolean> {
        return hasDate
    }

    init {
        // The minimum is the calendar after addDays(-6) and the maximum is the current moment.
        // Both are read once here, so the window does not move while this view model lives.
        dateRange.value = Pair(getMinDate(), getToday())
    }
}
