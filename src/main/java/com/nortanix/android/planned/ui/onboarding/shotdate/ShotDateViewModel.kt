/*
 * Holds the shot being onboarded and the data the shot date screen observes. The shot is read from
 * the repository once, at construction, and edited in place. setShotDate changes only that
 * in-memory copy and enables Next, while saveShotDate logs the date, writes the shot back and
 * passes goToPeriodQuestion to checkPeriodQuestion. The init block fills the date range and the
 * date cell before any observer attaches, so their first values are already there when observing
 * starts.
 */
package com.nortanix.android.planned.ui.onboarding.shotdate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.onboarding.OnboardingRepository
import app.ui.extensions.addWeeks
import app.ui.extensions.formatDateCleaned
import app.spot.ResourceProvider
import app.analytics.events.OnboardingEvent
import app.analytics.events.TrackingProperty
import app.util.date.DateFormats
import com.nortanix.android.planned.model.onboarding.Shot
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.nortanix.android.planned.ui.onboarding.periodlength.PeriodRegularityFragment
import com.spotontracker.R
import java.util.Calendar
import java.util.Date

class ShotDateViewModel(repository: OnboardingRepository, stringUtils: ResourceProvider) : FentaViaViewModel(repository, stringUtils) {

    /**
     * Earliest and latest pickable day, set once in init.
     */
    private val dateRange = MutableLiveData<Pair<Date, Date>>()
    private val shot = onboardingRepository.getShot()

    /**
     * Computed on each read as now minus 15 weeks, which is 105 days back, with the current time
     * of day kept.
     */
    private val minDate: Date
        get() {
            val minDate = Calendar.getInstance()
            minDate.addWeeks(-15)
            return minDate.time
        }

    val currentShot: Shot
        get() = shot

    val shotDate: Date?
        get() = shot.shotDate

    /**
     * The current moment, time of day included, used as the upper bound of the range.
     */
    private val today: Date
        get() {
            val today = Calendar.getInstance()
            return today.time
        }

    init {
        // Set here so the range already has a value when the fragment's option click reads it.
        dateRange.value = Pair(minDate, today)
        refreshDateCell()
    }

    fun getDateRange(): LiveData<Pair<Date, Date>> {
        return dateRange
    }

    private fun goToPeriodQuestion() {
        mutableActivityTarget.value = PeriodRegularityFragment::class.java
    }

    private fun trackShotDataViewed(shotDate: String) {
        logOnboardingEvent(OnboardingEvent.SHOT_DATA_VIEWED, TrackingProperty.LAST_SHOT_KNOWN, shotDate)
    }

    fun refreshDateCell() {

        // Show the date already chosen, or the "select date" prompt when none is set
        shotDate?.let {
            // A single SELECT cell shows the saved date. Next is enabled, and the early return
            // keeps the prompt below from being posted.
            mutableCellOptions.setValue(listOf(CellOptionView(DateFormats.format(it, DateFormats.usDatePattern), state = CellOptionView.State.SELECT)))
            updateState(OnboardingAction.ENABLE_NEXT_BUTTON)
            return
        }

        mutableCellOptions.setValue(listOf(CellOptionView(stringUtils.getStringById(R.string.select_date), state = CellOptionView.State.SELECT)))

    }

    fun saveShotDate() {
        // The tracked value is an empty string when no date is set.
        trackShotDataViewed(shotDate?.let { formatDateCleaned(it, DateFormats.abbrMonthDayYearPattern) }.orEmpty())
        onboardingRepository.saveShot(shot)
        // goToPeriodQuestion is only passed as a callback, and checkPeriodQuestion decides whether
        // it runs.
        checkPeriodQuestion(::goToPeriodQuestion)
    }

    fun setShotDate(shotDate: Date) {
        // Changes the shared shot object in place. Nothing is persisted until saveShotDate runs.
        shot.shotDate = shotDate
        updateState(OnboardingAction.ENABLE_NEXT_BUTTON)
    }
}
