/*
 * Drives the calendar tab: selectDate loads a day's eyebrow text, event list and onboarding flag
 * together and turns them into LiveData plus a state telling the view whether the day is past,
 * today, future or PAST_BC. buildCalendar publishes the month grid's date views and empties the
 * per-day event map. loadMonthEvents then fills that map month by month, and getEventForDate reads
 * it synchronously. Day loading signals progress through the LOADING_DAY and DONE_LOADING states,
 * while month loading reports through the caller's callback instead of LiveData. Emoji lookups and
 * the tracking and dashboard flags are read straight from their repositories.
 */
package com.nortanix.android.planned.ui.home.calendar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ui.extensions.applyMaybeSchedulers
import app.ui.extensions.applySingleSchedulers
import app.ui.extensions.compareDays
import app.ui.extensions.formatDateFull
import app.spot.Callback
import app.storage.OnboardingRepository
import app.data.repository.CalendarRepository
import app.dashboard.DashboardRepository
import app.symptoms.data.SymptomRepository
import app.base.StateViewModel
import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.cache.Symptom
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.view.calendar.CalendarDateView
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import io.reactivex.Maybe
import io.reactivex.rxkotlin.zipWith
import timber.log.Timber
import java.util.Date

/**
 * Holds the calendar screen's state: the selected day, its events and drawer text, and a per-day
 * event map used to mark days in the month grid.
 */
class CalendarTabViewModel constructor(
    private val calendarRepository: CalendarRepository,
    private val storageInfoBC: OnboardingRepository,
    private val dashboardRepository: DashboardRepository,
    private val symptomRepository: SymptomRepository,
) : StateViewModel<CalendarTabViewModel.CalendarState>() {

    /**
     * The first four values describe a selected day and the last two bracket its loading; all come
     * through the same state stream, so one successful selection yields LOADING_DAY, a date value,
     * then DONE_LOADING.
     */
    enum class CalendarState : StateViewModel.ViewModelState {
        PAST_DATE,
        CURRENT_DATE,
        FUTURE_DATE,
        PAST_BC,
        LOADING_DAY,
        DONE_LOADING
    }

    /**
     * Date views for the month grid, replaced whole by each successful buildCalendar.
     */
    private val calendarDates: MutableLiveData<List<CalendarDateView>> = MutableLiveData()
    private val drawerBottomText: MutableLiveData<String> = MutableLiveData()
    /**
     * Set only when a selection succeeds, so while a day loads it still holds the previously shown
     * day.
     */
    private val selectedDate: MutableLiveData<Date> = MutableLiveData()
    private val eventsForDate: MutableLiveData<List<CalendarInfo>> = MutableLiveData()
    /**
     * A plain map rather than LiveData: writing it notifies no one, so callers learn of new
     * entries from the loadMonthEvents callback and then read them with getEventForDate.
     */
    private val eventsMap: MutableMap<String, CalendarDayEvent> = mutableMapOf()

    fun selectDate(date: Date) {
        // LOADING_DAY is set and the event list is replaced by a single empty CalendarInfo before
        // the request starts, so the drawer shows a placeholder row until the real list arrives.
        updateState(CalendarState.LOADING_DAY)
        eventsForDate.value = listOf(CalendarInfo())

        // All three lookups are zipped, so nothing is published unless all succeed. Because
        // Maybe.zipWith completes empty when any source is empty, neither callback may run and the
        // state can stay at LOADING_DAY.
        val d = calendarRepository.getEyebrowText(date)
            .zipWith(calendarRepository.getCalendarInfoByDate(date))
            .zipWith(calendarRepository.isCurrentOnboarding(date).toMaybe())
            .applyMaybeSchedulers()
            .subscribe(
                { result ->
                    onDaySelected(date, result)
                },
                { error ->
                    onDaySelectFailed(error)
                }
            )
        // The subscription is handed to the base class so it is disposed with the view model; a
        // quick second selection does not cancel the first, and whichever finishes later sets the
        // final values.
        addDisposable(d)
    }

    /**
     * The result is nested by the two zips as ((eyebrow text, events), onboarding flag). For
     * example, if today is the 10th, the selected day is the 12th and the flag is true, the state
     * goes FUTURE_DATE then DONE_LOADING; the same day with a false flag goes PAST_BC then
     * DONE_LOADING.
     */
    private fun onDaySelected(date: Date, result: Pair<Pair<String, List<CalendarInfo>>, Boolean?>) {
        selectedDate.value = date
        val bottomText = result.first.first
        val calendarInfo = result.first.second
        drawerBottomText.value = bottomText
        eventsForDate.value = calendarInfo

        val isOnboarding = result.second
        // A null or false onboarding flag takes priority over the date comparison, so such a day
        // is always PAST_BC whatever its position relative to today.
        if (isOnboarding == null || !isOnboarding) {
            updateState(CalendarState.PAST_BC)
        } else {
            val now = Date()
            // compareDays(now, date) below zero means the selected day is after today; zero means
            // the same day.
            if (compareDays(now, date) < 0) {
                updateState(CalendarState.FUTURE_DATE)
            } else if (compareDays(now, date) == 0) {
                updateState(CalendarState.CURRENT_DATE)
            } else {
                updateState(CalendarState.PAST_DATE)
            }
        }
        // DONE_LOADING is always emitted after the date state, so observers get two updates per
        // selection and must not treat the last state as the date state.
        updateState(CalendarState.DONE_LOADING)
    }

    private fun onDaySelectFailed(error: Throwable) {
        Timber.e(error, "Failed to process day selection")
        // Only the loading state is cleared on failure; the placeholder list from selectDate stays
        // in eventsForDate.
        updateState(CalendarState.DONE_LOADING)
    }

    /**
     * This is a synchronous lookup, so it reflects only months already loaded; a day never loaded,
     * or loaded before the last buildCalendar, reads as NORMAL_DAY.
     */
    fun getEventForDate(date: Date): CalendarDayEvent {
        // Keys must be produced by formatDateFull so they match the keys of the month-event map.
        val eventKey = formatDateFull(date)

        return eventsMap[eventKey] ?: CalendarDayEvent.NORMAL_DAY
    }

    /**
     * Results are merged into eventsMap and the callback gets true once they are in place; the
     * grid should be redrawn from that callback, since eventsMap itself emits nothing.
     */
    fun loadMonthEvents(date: Date, spotOnGenericListener: Callback) {
        val d = calendarRepository.getMonthEventsWithPriority(date)
            .applySingleSchedulers()
            .subscribe(
                { result ->
                    onMonthEventsLoaded(spotOnGenericListener, result)
                },
                { error ->
                    onMonthEventsFailed(error)
                }
            )
        addDisposable(d)
    }

    private fun onMonthEventsLoaded(
        spotOnGenericListener: Callback,
        result: Map<String, CalendarDayEvent>?
    ) {
        // putAll merges, so loading another month keeps earlier months and replaces any day
        // already present. A null result adds nothing but still reports success to the listener.
        eventsMap.putAll(result.orEmpty())
        spotOnGenericListener.accept(true)
    }

    private fun onMonthEventsFailed(error: Throwable) {
        // The listener is not called on failure, so callers waiting for it get no signal.
        Timber.e(error, "Failed to get calendar month event")
    }

    fun getDrawerBottomText(): LiveData<String> {
        return drawerBottomText
    }

    /**
     * Yields "--" both when no symptom matches the key and when the matched symptom has no emoji,
     * so subscribers get a string unless the lookup errors.
     */
    fun getSymptomEmoji(key: String): Maybe<String> {
        return symptomRepository.getSymptomFromKey(key)
            .map {
                emojiOrDefault(it)
            }
            .defaultIfEmpty("--")
    }

    private fun emojiOrDefault(it: Symptom): String = (it.emoji ?: "--")

    /**
     * Exposed as MutableLiveData, so callers can also write the list that selectDate and
     * onDaySelected manage.
     */
    fun getEventsForDate(): MutableLiveData<List<CalendarInfo>> = eventsForDate

    /**
     * Call this before loadMonthEvents: month events already merged are dropped by the clear
     * below, while results of loads still in flight land after it and survive.
     */
    fun buildCalendar() {
        // The map is cleared before the rebuild starts, so days show NORMAL_DAY until
        // loadMonthEvents refills it.
        eventsMap.clear()

        val d = calendarRepository.getCalendarDateViews()
            .applySingleSchedulers()
            .subscribe(
                { result ->
                    onCalendarBuilt(result)
                },
                { error ->
                    onBuildFailed(error)
                }
            )
        addDisposable(d)
    }

    private fun onCalendarBuilt(result: List<CalendarDateView>) {
        calendarDates.value = result
    }

    private fun onBuildFailed(error: Throwable) {
        Timber.e(error, "Failed to build calendar")
    }

    fun getCalendarDates(): LiveData<List<CalendarDateView>> {
        return calendarDates
    }

    /**
     * Returns the dashboard repository's future-date flag.
     */
    fun isDashboardEnabled(): Boolean {
        return dashboardRepository.isFutureDateEnabled()
    }

    fun getSelectedDate(): LiveData<Date> {
        return selectedDate
    }

    fun isBcTrackingEnabled(): Boolean {
        // Only shot, implant and IUD users depend on the opt-in flag; every other type, including
        // an unset one, counts as enabled.
        return when (storageInfoBC.getFentaViaType()) {
            BcType.SHOT,
            BcType.IMPLANT,
            BcType.IUD -> storageInfoBC.isOptedIn()
            else -> true
        }
    }
}
