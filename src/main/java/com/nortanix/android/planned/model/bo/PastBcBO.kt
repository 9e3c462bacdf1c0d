/*
 * Answers three date-based calendar queries by passing the date straight to a CalendarDaoPastBc
 * and returning its result unchanged, so all lookup and priority logic lives in that DAO.
 */
package com.nortanix.android.planned.model.bo

import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.dao.CalendarDaoPastBc
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import java.util.Date

class PastBcBO(private val calendarDaoPastBc: CalendarDaoPastBc) {

    fun getAllEvents(date: Date): List<CalendarInfo> {
        return calendarDaoPastBc.getAllEvents(date)
    }

    /**
     * A null from the DAO reaches callers as is.
     */
    fun getCalendarEventPriority(date: Date): CalendarDayEvent? {
        return calendarDaoPastBc.getCalendarEventPriority(date)
    }

    /**
     * Delegates to getMonthEventsWithPriority, whose keys and values are returned unfiltered.
     */
    fun getMonthsEventsWithPriority(date: Date): Map<String, CalendarDayEvent> {
        return calendarDaoPastBc.getMonthEventsWithPriority(date)
    }
}
