/*
 * Base logic for a dashboard that picks one calendar event to show for a date and turns cached
 * cycle figures into display strings. loadGeneralInfo fills the private counters for one date from
 * CalendarBO and PeriodAndFertileWindowBO. The protected getDash getters then return those cached
 * values, so they describe the last date loaded, not the date a caller may have in mind.
 * getEventByDate queries both collaborators directly, but its break-week and placebo checks also
 * read the cached hasPeriodEnded flag. The string helpers clamp negative numbers to zero before
 * formatting them through ResourceProvider.
 */
package com.nortanix.android.planned.model.bo.dashboard

import app.spot.ResourceProvider
import app.ui.extensions.addDays
import app.ui.extensions.countUnitsBetween
import app.ui.extensions.toCalendar
import com.nortanix.android.planned.model.bo.CalendarBO
import com.nortanix.android.planned.model.bo.PeriodAndFertileWindowBO
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.dashboard.DashboardType
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent.*
import com.spotontracker.R
import java.util.Date

abstract class DashboardBO(
    private val stringUtils: ResourceProvider,
    private val calendarBO: CalendarBO,
    private val periodBO: PeriodAndFertileWindowBO
) {


    /**
     * Cached results of the last load; each starts at 0 or false. daysUntilBreakWeek,
     * daysUntilPlaceboWeek and daysUntilUpcomingEvent are only written when the next event is a
     * positive number of days away, so they can keep a value from an earlier date.
     */
    private var daysUntilPeriod = 0
    private var daysUntilPlaceboWeek = 0
    private var daysUntilBreakWeek = 0
    private var daysUntilUpcomingEvent = 0
    private var daysUntilRenewal = 0
    private var periodDay = 0
    private var predictedPeriodDay = 0
    private var cycleDay = 0
    /**
     * Not set by loadGeneralInfo; it changes only through loadCycleDayPeriodOnly.
     */
    private var cycleDayPeriodOnly = 0
    private var cycleWeek = 0
    private var totalCycleWeek = 0
    private var weeksUntilRenewalFinish = 0
    private var hasPeriodEnded = false
    private var hasPeriodInFuture = false
    private var hasTakenInFuture = false


    /**
     * Tries each source in a fixed order and keeps the first non-null result. The order is double
     * pill, unprotected range, upcoming event, taken, period event, filtered break week, filtered
     * placebo, predicted period, fertile range, BC window, and finally break week without the
     * filter. Returns null when nothing matches, including when getEvents returns null and the
     * period lookups find nothing.
     */
    fun getEventByDate(
        date: Date
    ): CalendarInfo? {
        val infoList = calendarBO.getEvents(date)

        var mainEvent = infoList?.firstOrNull {
            it.event == ACTIVE_DOUBLE_PILL.event
        }

        // User is taking a pill schedule but missed one
        if (mainEvent == null)
            mainEvent = infoList?.firstOrNull {
                it.event == BC_USER_UNPROTECTED_RANGE.event
            }

        //Upcoming event (pill taking start orgin)
        if (mainEvent == null)
            mainEvent = infoList?.firstOrNull {
                it.event == UPCOMING_EVENT.event
            }

        // User en currently taking a pill schedule
        if (mainEvent == null)
            mainEvent = infoList?.firstOrNull {
                it.event == TAKEN.event
            }

        // Actual period events
        if (mainEvent == null)
            mainEvent = periodBO.gePeriodEvent(date)

        // Placebo week or break week
        if (mainEvent == null)
            mainEvent = infoList?.firstOrNull {
                it.event == BREAK_WEEK.event
            }?.run {
                // A break week wins here only on its first day, or on any day once the cached
                // hasPeriodEnded is true. Otherwise it falls through to the prediction and the
                // other events, and may still be returned by the unfiltered break-week check at
                // the end.
                if (!hasEventYesterday(date, BREAK_WEEK) || hasPeriodEnded) this else null
            }

        if (mainEvent == null)
            mainEvent = infoList?.firstOrNull {
                it.event == PLACEBO.event
            }?.run {
                // Same first-day rule as break week, but a placebo day filtered out here has no
                // later fallback.
                if (!hasEventYesterday(date, PLACEBO) || hasPeriodEnded) this else null
            }

        // Fertile window and main period prediction
        if (mainEvent == null) {
            // The prediction is fetched only after hasPredictionPeriod confirms there is one for
            // this date.
            if (periodBO.hasPredictionPeriod(date)) {
                mainEvent = periodBO.getPredictionPeriod(date)
            }
        }

        // Other events if any
        if (mainEvent == null)
            mainEvent = infoList?.firstOrNull {
                it.event == PERIOD_ONLY_USER_FERTILE_RANGE.event
            }
        if (mainEvent == null)
            mainEvent = infoList?.firstOrNull {
                it.event == BC_WINDOW.event
            }
        if (mainEvent == null)
            mainEvent = infoList?.firstOrNull {
                it.event == BREAK_WEEK.event
            }

        return mainEvent
    }


    abstract fun getType(date: Date): DashboardType?

    protected fun hasEventToday(today: Date, event: CalendarDayEvent) =
        calendarBO.hasSpecificEvent(today, event)

    /**
     * True when date has no UPCOMING_EVENT but the day before had one.
     */
    protected fun didntTakenYesterday(date: Date) =
        !hasEventToday(date, UPCOMING_EVENT) && hasEventYesterday(date, UPCOMING_EVENT)

    protected fun hasEventYesterday(today: Date, event: CalendarDayEvent): Boolean {

        // Steps the date back one day, so the event is looked up on the previous calendar date.
        val cal = today.toCalendar().apply {
            addDays(-1)
        }

        return calendarBO.hasSpecificEvent(cal.time, event)
    }

    protected fun isVirtuallyUnprotected(date: Date): Boolean =
        calendarBO.hasThisEventOnlyInThePast(date, BC_WINDOW)

    protected fun isInPeriodRange(date: Date) = periodBO.isInPeriodRange(date)

    protected fun hasPredictionPeriod(date: Date) = periodBO.hasPredictionPeriod(date)

    protected fun hasPeriodEvent(date: Date) = periodBO.hasPeriod(date)

    /**
     * Public and separate from loadGeneralInfo; a null cycle day from periodBO is stored as 0.
     */
    fun loadCycleDayPeriodOnly(date:Date) {
        this.cycleDayPeriodOnly = periodBO.getCycleDayForPeriodOnly(date) ?: 0
    }


    private fun loadCountPeriod(date: Date) {
        this.periodDay = periodBO.getPeriodDayCount(date)
    }

    private fun loadCountPredictedPeriod(date: Date) {
        this.predictedPeriodDay = periodBO.getPredictionPeriodDayCount(date)
    }

    private fun loadDaysUntilBreakWeek(date: Date) {
        calendarBO.getNextEventBaseOnData(
            fromDate = date,
            event = BREAK_WEEK
        )?.apply {
            // The next event date goes in as date1 and the reference date as date2, counted
            // exclusively. A count of 0 or less leaves the previous cached value in place.
            val daysUntilBreakWeek = countUnitsBetween(
                date1 = this,
                date2 = date,
                useDayOfYear = false,
                exclusive = true
            )

            if (daysUntilBreakWeek > 0)
                this@DashboardBO.daysUntilBreakWeek = daysUntilBreakWeek
        }
    }

    private fun loadDaysUntilNextPrediction(date: Date) {
        this.daysUntilPeriod = periodBO.howManyDaysUntilNextPrediction(date)
    }

    private fun loadDaysUntilPlaceboWeek(date: Date) {
        calendarBO.getNextEventBaseOnData(
            fromDate = date,
            event = PLACEBO
        )?.apply {
            val daysUntilPlacebo = countUnitsBetween(
                date1 = this,
                date2 = date,
                useDayOfYear = false,
                exclusive = true
            )
            if (daysUntilPlacebo > 0)
                this@DashboardBO.daysUntilPlaceboWeek = daysUntilPlacebo
        }
    }

    private fun loadDaysUntilRenewal(date: Date) {
        this.daysUntilRenewal = calendarBO.getDayEventInCycle(
            date,
            BC_WINDOW,
            1
        )
    }

    private fun loadDaysUntilUpcomingUpcomingEvent(date: Date) {
        calendarBO.getNextEventBaseOnData(
            fromDate = date,
            event = UPCOMING_EVENT
        )?.apply {
            val daysUntilUpcomingPill = countUnitsBetween(
                date1 = this,
                date2 = date,
                useDayOfYear = false,
                exclusive = true
            )
            if (daysUntilUpcomingPill > 0)
                this@DashboardBO.daysUntilUpcomingEvent = daysUntilUpcomingPill
        }
    }

    private fun loadHasPeriodEnded(date: Date) {
        this.hasPeriodEnded = periodBO.hasPeriodEnded(date)
    }

    private fun loadHasPeriodInFuture(date: Date) {
        this.hasPeriodInFuture = periodBO.hasPeriodInFuture(date)
    }

    private fun loadHasTakenInFuture(date: Date) {
        // True whenever getNextEventBaseOnData finds any TAKEN event from date on.
        this.hasTakenInFuture = calendarBO.getNextEventBaseOnData(
            fromDate = date,
            event = TAKEN
        ) != null
    }

    private fun loadWeekInformation(date: Date) {
        // The triple's parts are read in order as cycle day, current cycle week and total cycle
        // weeks.
        val info = calendarBO.getCycleDayAndWeek(date)
        cycleDay = info.first
        cycleWeek = info.second
        totalCycleWeek = info.third

    }

    /**
     * Counts the current week as remaining and must run after loadWeekInformation. With total 3
     * and week 1, the result is 2 + 1 = 3. With week 3 of 3 it is 1. With week 4 of 3, the
     * difference is -1, which skips the increment and is clamped to 0.
     */
    private fun loadWeeksUntilRenewalFinish() {
        this.weeksUntilRenewalFinish = this.totalCycleWeek - this.cycleWeek

        if (this.weeksUntilRenewalFinish >= 0) {
            ++this.weeksUntilRenewalFinish
        }

        if (this.weeksUntilRenewalFinish < 0) {
            this.weeksUntilRenewalFinish = 0
        }
    }

    /**
     * Call this before any getDash getter for a date. The only ordering need is that
     * loadWeeksUntilRenewalFinish follows loadWeekInformation, because it reads cycleWeek and
     * totalCycleWeek. Each of the other loaders reads only its own collaborator.
     */
    protected fun loadGeneralInfo(
        date: Date
    ) {
        loadDaysUntilRenewal(date)
        loadCountPeriod(date)
        loadCountPredictedPeriod(date)
        loadDaysUntilNextPrediction(date)
        loadWeekInformation(date)
        loadDaysUntilUpcomingUpcomingEvent(date)
        loadDaysUntilBreakWeek(date)
        loadDaysUntilPlaceboWeek(date)
        loadWeeksUntilRenewalFinish()
        loadHasPeriodEnded(date)
        loadHasPeriodInFuture(date)
        loadHasTakenInFuture(date)
    }

    protected fun getDashPeriodDay() = periodDay

    protected fun getDashPredictedPeriodDay() = predictedPeriodDay

    protected fun getDashDaysUntilPeriod() =
        daysUntilPeriod

    protected fun getDashDaysUntilsRenewal() = daysUntilRenewal

    protected fun getDashCycleDay() = cycleDay

    protected fun getDashCycleDayPeriodOnly() = cycleDayPeriodOnly

    protected fun getDashCycleWeek() = cycleWeek

    protected fun getDashDaysUntilUpcomingEvent() = daysUntilUpcomingEvent

    protected fun getDashDaysUntilPlaceboWeek() = daysUntilPlaceboWeek

    protected fun getDashDaysUntilBreakWeek() = daysUntilBreakWeek

    protected fun getDashWeeksUntilRenewalFinish() = weeksUntilRenewalFinish

    protected fun getDashHasPeriodEnded() = hasPeriodEnded

    protected fun getDashHasPeriodInFuture() = hasPeriodInFuture

    protected fun getDashHasTakenInFuture() = hasTakenInFuture

    protected fun getDashTotalCycleWeek() = totalCycleWeek

    /**
     * A negative value is formatted as 0; for example, -2 becomes 0.
     */
    protected fun getDayInfo(id: Int, value: Int) =
        stringUtils.getFormattedString(id, if (value < 0) 0 else value)

    /**
     * Index and rotation are clamped to 0 independently before formatting.
     */
    protected fun getDayInfo(id: Int, index: Int, rotation: Int) =
        stringUtils
            .getStringWithValues(
                id,
                if (index < 0) 0 else index,
                if (rotation < 0) 0 else rotation
            )

    /**
     * Returns an empty string unless the cached period day is above 0.
     */
    protected fun getPeriodDayCount() =
        if (getDashPeriodDay() > 0)
            getDayInfo(R.string.period_day_x, getDashPeriodDay())
        else ""

    /**
     * Days 1 to 4 each have their own message. Zero, negatives and any day above 4 fall through to
     * the fifth.
     */
    protected fun getGenericDayMessage(day: Int) =
        when (day) {
            1 -> R.string.period_dashboard_generic_message_1
            2 -> R.string.period_dashboard_generic_message_2
            3 -> R.string.period_dashboard_generic_message_3
            4 -> R.string.period_dashboard_generic_message_4
            else -> R.string.period_dashboard_generic_message_5
        }

    /**
     * Quantity and exclusivity are each clamped to 0 before the plural lookup.
     */
    protected fun getQuantizedDayInfo(id: Int, quantity: Int, exclusivity: Int) =
        stringUtils
            .getPluralString(
                id,
                if (quantity < 0) 0 else quantity,
                if (exclusivity < 0) 0 else exclusivity
            )

    /**
     * Reads the cached cycle day, so it reflects the last loadGeneralInfo call.
     */
    protected fun thereisCycleDay() =
        getDashCycleDay() > 0

}
