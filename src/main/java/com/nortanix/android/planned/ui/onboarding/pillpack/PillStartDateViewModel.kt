/*
 * Works from the pill read once at construction: init sets the selectable date range and a
 * placeholder row, setStartDate keeps the picked date and shows it, and saveStartDate turns the
 * days since that date into the week and day of the pack. The row text and the Next state always
 * change together through showDate, which sets cellOptions and periodQuestionFlag.
 */
package com.nortanix.android.planned.ui.onboarding.pillpack

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import app.ui.extensions.addDays
import app.ui.extensions.countUnitsBetween
import app.util.date.DateFormats
import com.nortanix.android.planned.model.onboarding.Pill
import com.nortanix.android.planned.model.onboarding.PillToday
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.spotontracker.R
import java.util.Calendar
import java.util.Date

/**
 * Asks on which date the current pack was started and keeps it as the week and day of the pack
 * today, e.g. a pack started 9 days ago is on week 2, day 3.
 */
open class PillStartDateViewModel(
    onboardingRepository: OnboardingRepository,
    resourceProvider: ResourceProvider
) : FentaViaViewModel(onboardingRepository, resourceProvider) {

    private val pill: Pill = onboardingRepository.getPill()
    /**
     * Null until setStartDate runs; saveStartDate does nothing while it is null.
     */
    private var startDate: Date? = null
    private val mutableDateRange = MutableLiveData<Pair<Date, Date>>()

    /** From the first day the pack can have been started, a pack length ago, through today. */
    val dateRange: LiveData<Pair<Date, Date>> get() = mutableDateRange

    init {
        val today = Calendar.getInstance()
        // Counts back one day less than the pack holds, so the range, today included, spans one
        // pack. Example: a 21-pill pack gives 20 days back; with pillInPack null, Pill.PILL_28 is
        // used.
        val minDate = Calendar.getInstance().apply { addDays(-((pill.pillInPack ?: Pill.PILL_28) - 1)) }
        mutableDateRange.value = Pair(minDate.time, today.time)
        showDate(stringUtils.getStringById(R.string.select_date))
    }

    private fun showDate(text: String) {
        mutableCellOptions.value = listOf(CellOptionView(text, arrow = true))
        // Next waits for a date.
        mutablePeriodQuestionFlag.value = startDate != null
    }

    fun setStartDate(date: Date) {
        startDate = date
        showDate(DateFormats.format(date, DateFormats.usDatePattern))
    }

    fun saveStartDate() {
        val start = startDate ?: return
        // Taken as whole days between the start and now, which the week and day arithmetic below
        // relies on.
        val daysTaken = countUnitsBetween(start, Date())
        onboardingRepository.savePill(Pill().apply {
            id = pill.id
            pillInPack = pill.pillInPack
            placeboInPack = pill.placeboInPack
            kind = pill.kind
            placebo = pill.placebo
            breakDetails = pill.breakDetails
            packAreYouNow = pill.packAreYouNow
            name = pill.name
            // Week and day are 1-based. Example: daysTaken 0 gives week 1, day 1; daysTaken 20
            // gives week 20/7+1 = 3, day 20%7+1 = 7.
            pillToday = PillToday(daysTaken / 7 + 1, daysTaken % 7 + 1)
        })
        mutableActivityTarget.value = PillSummaryScreen::class.java
    }
}
