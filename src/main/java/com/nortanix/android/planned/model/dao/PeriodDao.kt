/*
 * Declares how period, period-ended and prediction days are stored on the calendar. Each is looked
 * up by a Date and, in the generic methods, also by a CalendarDayEvent type. Writers create or
 * remove entries one date or one date range at a time. Readers answer yes/no checks, fetch single
 * CalendarInfo entries, or return lists of dates or entries, some of them ordered or limited to a
 * range.
 */
package com.nortanix.android.planned.model.dao

import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import java.util.Date

/**
 * Dao object for period operations
 */
interface PeriodDao
{
    // Default null onboarding and cycle ids let callers create events from dates alone; each date
    // becomes one period event.
    fun createPeriodEvents(onboardingId: String? = null, cycleId: String? = null, dates: List<Date>)
    // Single-date form of createPeriodEvents, with the same optional onboarding and cycle ids.
    fun createPeriodEvent(onboardingId: String? = null, cycleId: String? = null, date: Date)
    fun removePeriod(date: Date)
    fun createPeriodEndedEvents(dates: List<Date>)
    fun removePeriodEnded(date: Date)
    fun removeAllEvents(event: CalendarDayEvent)
    fun getPeriodOrPredctionEvent(date: Date): CalendarDayEvent?
    fun hasPeriodEvent(date: Date): Boolean
    fun hasEvent(date: Date, event: CalendarDayEvent): Boolean
    fun hasEventInFuture(date: Date, event: CalendarDayEvent): Boolean
    // Takes a BcType along with a start and end date, unlike createPredictionEvent, which takes
    // one date and an optional id.
    fun createPrediction(startDate: Date, endDate: Date, type: BcType)
    fun createPredictionEvent(id: String? = null, date: Date)
    fun getLastPredictedPeriodDay(): Date?
    fun getAllPredictionInFutureBasedOnDate(date: Date): List<Date>
    fun getAllPredictionInPastBasedOnDate(date: Date): List<Date>
    fun getAllPredictionOrdered(): List<CalendarInfo>
    fun getAllPeriodEventsOrdered(): List<CalendarInfo>
    fun getPredictionEvent(date: Date): CalendarInfo?
    fun getEvent(date: Date, event: CalendarDayEvent): CalendarInfo?
    fun getInRangeSorted(startDate: Date, endDate: Date, event: CalendarDayEvent): List<CalendarInfo>
    fun getInRange(startDate: Date, endDate: Date, event: CalendarDayEvent): List<CalendarInfo>
    fun removePrediction(id: String)
    fun hasPredictionPeriodEvent(date: Date): Boolean
    fun removePeriodPredictionsInRange(startDate: Date, endDate: Date)
    fun removeEventInRange(event: CalendarDayEvent, startDate: Date, endDate: Date)
    fun removePastPeriodPredictions(date: Date)
}
