/*
 * Contract for working out what each calendar day shows: the raw CalendarInfo rows of a date, one
 * winning CalendarDayEvent for a day or for a given event list, a date-keyed map for a whole
 * month, and checks for an event on a date or on the day before.
 */
package com.nortanix.android.planned.model.dao

import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import java.util.Date

interface CalendarDaoPastBc {
    fun getAllEvents(date: Date): List<CalendarInfo>
    fun getCalendarEventPriority(date: Date): CalendarDayEvent
    fun getCalendarEventPriority(events: List<CalendarDayEvent>, date: Date): CalendarDayEvent?
    fun getMonthEventsWithPriority(date: Date): Map<String, CalendarDayEvent>
    fun hasThisEvent(date: Date, event: CalendarDayEvent): Boolean
    fun hasThisEventYesterday(date: Date, event: CalendarDayEvent): Boolean
}
