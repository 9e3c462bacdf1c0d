/*
 * Backs a period-editing calendar screen by feeding the month grid, looking up day states and
 * saving the user's marks. loadEditCalendar reads the onboarding start date and then the editable
 * calendar months, and publishes them through listCalendarLiveData. loadMonthPeriods stores every
 * date that has a period entry as PERIOD_RANGE in mapPeriodEvents, which getDayEvent reads, and
 * then calls the callback. markDay collects the user's choices in mapOfEvents, and savePeriodMarks
 * sends that whole map to the repository. Each subscription is registered with addDisposable so
 * the base view model owns its lifetime.
 */
package com.nortanix.android.planned.ui.home.calendar

import androidx.lifecycle.MediatorLiveData
import app.spot.Callback
import app.analytics.events.ScreenViewEvent
import app.analytics.events.SettingProperty
import app.analytics.events.Analytics
import app.data.repository.CalendarRepository
import app.ui.extensions.async
import app.ui.extensions.formatDateFull
import app.ui.extensions.formatDayOfMonth
import app.base.DisposableViewModel
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.view.calendar.CalendarDateView
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.model.view.calendar.CalendarDayView
import io.reactivex.Single
import timber.log.Timber
import java.util.Date

class CalendarViewModel(private val calendarRepository: CalendarRepository) : DisposableViewModel() {

    val listCalendarLiveData = MediatorLiveData<ArrayList<CalendarDateView>>()

    /**
     * Keyed by CalendarInfo.date strings, but getDayEvent looks keys up with formatDateFull, so a
     * hit needs both to use the same format; entries are only ever added here, never removed.
     */
    private val mapPeriodEvents = mutableMapOf<String, CalendarDayEvent>()
    /**
     * Pending marks keyed by the date string from formatDayOfMonth; marking the same day again
     * overwrites its entry, and the map is kept as is after a save.
     */
    private val mapOfEvents = hashMapOf<String, CalendarDayEvent>()


    private val calendarList: Single<List<CalendarDateView>>
        get() {
            // The start date's value is ignored; it only has to succeed before the date views are
            // requested, and its failure reaches logBuildError.
            return calendarRepository.getOnboardingStartDate().flatMapSingle {
                calendarRepository.getEditCalendarDateViews()
            }
        }

    fun loadEditCalendar() {

        val calendarDisposable = calendarList.async()
            .subscribe(
                { setCalendarList(it) },
                { logBuildError(it) }
            )

        addDisposable(calendarDisposable)
    }

    fun loadMonthPeriods(date: Date, spotOnGenericListener: Callback) {
        val monthPeriodEvents = calendarRepository.getMonthPeriods(date)
            .map { groupByDate(it) }
            .async()
            .subscribe(
                { markPeriodRanges(spotOnGenericListener, it) },
                { logPeriodError(it) }
            )

        addDisposable(monthPeriodEvents)
    }

    fun getDayEvent(date: Date): CalendarDayEvent? {
        val dateStamp = formatDateFull(date)
        return mapPeriodEvents[dateStamp]
    }

    fun trackEditPeriodViewed() {
        Analytics.logSettingEvent(ScreenViewEvent.EDIT_PERIOD_VIEWED, SettingProperty.EDIT_PERIOD_VIEWED, true)
    }

    fun savePeriodMarks(spotOnGenericListener: Callback) {

        val disposable = calendarRepository
            .updatePeriodEvents(mapOfEvents)
            .async()
            .subscribe(
                {
                    onPeriodMarked(spotOnGenericListener)
                },
                { logMarkError(it) }
            )

        addDisposable(disposable)
    }

    fun markDay(item: CalendarDateView, day: CalendarDayView) {
        val dateStamp = item.formatDayOfMonth(day.day)

        // The mark copies the day's current state rather than toggling it: a day whose types
        // include PERIOD_RANGE is stored as PERIOD_RANGE, and any other day as NORMAL_DAY.
        val eventType = when {
            day.types.contains(CalendarDayEvent.PERIOD_RANGE) -> CalendarDayEvent.PERIOD_RANGE
            else -> CalendarDayEvent.NORMAL_DAY
        }

        mapOfEvents[dateStamp] = eventType
    }

    private fun setCalendarList(calendarDateList: List<CalendarDateView>?) {
        // Copied into a new ArrayList to match the LiveData type; a null list publishes null.
        listCalendarLiveData.value = calendarDateList?.toList<CalendarDateView>()?.let { ArrayList<CalendarDateView>(it) }
    }

    private fun logBuildError(throwable: Throwable?) {
        Timber.e(throwable, "Failed to build edit calendar")
    }

    private fun groupByDate(monthPeriodEvents: List<CalendarInfo>): Map<String, List<CalendarInfo>> {
        // For example, three entries where two share a date give a map with two keys.
        return monthPeriodEvents.groupBy { it.date }
    }

    private fun markPeriodRanges(spotOnGenericListener: Callback, eventDateMap: Map<String, List<CalendarInfo>>?) {
        // Only the date keys matter here, and the callback receives true even when the map is
        // null.
        eventDateMap?.forEach { (key, value) ->
            mapPeriodEvents[key] = CalendarDayEvent.PERIOD_RANGE
        }

        spotOnGenericListener.accept(true)

    }

    private fun logPeriodError(throwable: Throwable?) {
        Timber.e(throwable, "Failed to map period events")
    }

    private fun onPeriodMarked(spotOnGenericListener: Callback) {
        // Runs only on a successful save, so on failure neither the callback nor the analytics
        // event fires.
        spotOnGenericListener.accept(true)

        Analytics.logSettingEvent(ScreenViewEvent.EDIT_PERIOD_VIEWED, SettingProperty.LAST_PERIOD_EDITED, true)
    }

    private fun logMarkError(throwable: Throwable?) {
        Timber.e(throwable, "Failed to set calendar period mark")
    }
}
