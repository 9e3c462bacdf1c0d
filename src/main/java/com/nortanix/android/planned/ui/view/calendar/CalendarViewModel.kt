/*
 * Drives a month-by-month calendar: currentDate starts at the present month and moves one month at
 * a time. Going forward it stops at today's month, and going back it moves only while minDate is
 * strictly earlier. Each move or refresh reads repository.isRegularPeriod() asynchronously, then
 * publishes a CalendarOnboardingFragment.Params snapshot. updateMonthType reports through the
 * StateViewModel state whether the shown month is the current one. Construction only sets that
 * state, so no Params appear until a navigation call or refreshCalendar runs.
 */
package com.nortanix.android.planned.ui.view.calendar

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.base.StateViewModel
import app.data.onboarding.OnboardingRepository
import app.ui.extensions.addMonths
import app.ui.extensions.async
import app.ui.extensions.month
import app.ui.extensions.year
import app.ui.extensions.toListOfCalendarDayView
import app.util.date.DateFormats
import com.spotontracker.R
import io.reactivex.Single
import timber.log.Timber
import java.util.Calendar
import java.util.Date

class CalendarViewModel(
    private val repository: OnboardingRepository
) : StateViewModel<CalendarViewModel.MonthType>() {
    /**
     * Receives one Params per successful load; a failed repository read only logs, and the
     * previous value stays.
     */
    val customCalendarModelLiveData: MutableLiveData<CalendarOnboardingFragment.Params> =
        MutableLiveData<CalendarOnboardingFragment.Params>()
    private var range = 1
    /**
     * Lower bound for backward navigation: today moved back by
     * CalendarMonthList.monthsBetween() months.
     */
    private val minDate: Calendar = Calendar.getInstance().apply {
        addMonths(-CalendarMonthList.monthsBetween())
    }
    private val today: Calendar = Calendar.getInstance()
    /**
     * Changed in place by addMonths and passed to Params as this same instance, so a Params
     * already published reflects later navigation.
     */
    private var currentDate: Calendar = Calendar.getInstance()
    // ultimi dati selezionati
    private var selectedDate: Calendar? = null

    enum class MonthType : StateViewModel.ViewModelState {
        PAST_MONTH,
        CURRENT_MONTH
    }

    init {
        updateMonthType()
    }

    private fun getCurrentMonthName(): String {
        return DateFormats.format(currentDate.time, DateFormats.monthYearPattern)
    }

    /**
     * The callback reads currentDate, range and selectedDate when the result arrives, not when the
     * call was made; a null result counts as false.
     */
    private fun loadCalendar(enterAnim: Int, exitAnim: Int) {
        val disposable = Single.fromCallable {
                repository.isRegularPeriod()
            }
            .async()
            .subscribe({ isRegularPeriods ->
                customCalendarModelLiveData.value = CalendarOnboardingFragment.Params(
                    currentDate.time.toListOfCalendarDayView(),
                    enterAnim,
                    exitAnim,
                    getCurrentMonthName(),
                    range,
                    selectedDate,
                    currentDate,
                    isRegularPeriods ?: false
                )
            }) { e ->
                Timber.e(e, "Failed to process regular periods")
            }

        addDisposable(disposable)
    }

    /**
     * Compares only year and month, so any day of today's month gives CURRENT_MONTH, while
     * currentDate one month back gives PAST_MONTH.
     */
    private fun updateMonthType(){
        if (currentDate.year == today.year && currentDate.month == today.month){
            updateState(MonthType.CURRENT_MONTH)
        }else{
            updateState(MonthType.PAST_MONTH)
        }
    }

    /**
     * updateMonthType runs even when minDate blocks the move, so the state is pushed on every
     * call.
     */
    fun showPreviousMonth() {
        if (minDate.time.before(currentDate.time)) {
            currentDate.addMonths(-1)
            loadCalendar(R.anim.slide_left_to_right, R.anim.slide_left_to_right_out)
        }
        updateMonthType()
    }

    fun showNextMonth() {
        // Only allow moving forward if not already on the current month
        if (currentDate.year < today.year || currentDate.month < today.month) {
            currentDate.addMonths(1)
            loadCalendar(R.anim.slide_right_to_left, R.anim.slide_right_to_left_out)
        }
        updateMonthType()
    }

    fun refreshCalendar() {
        loadCalendar(R.anim.slide_right_to_left, R.anim.slide_right_to_left_out)
    }

    /**
     * Only extra_range is read; a null bundle or a missing key keeps the current range, which
     * starts at 1.
     */
    fun restoreState(bundle: Bundle?) {
        if (bundle == null) return

        // Restore range data if present
        if (bundle.containsKey("extra_range")) {
            range = bundle.getInt("extra_range", 1)
        }
    }

    /**
     * Stores a new Calendar built from date; it is carried by the next load and not published on
     * its own.
     */
    fun setSelectedDate(date: Date) {
        selectedDate = Calendar.getInstance().apply { time = date }
    }
}
