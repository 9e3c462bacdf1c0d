/*
 * Decides which birth control actions to offer for a given date. It queries the calendar business
 * object for events and emoji logs on that day, and for the last event of a kind found relative to
 * it. It keeps no state of its own, so the checks can be called in any order. The removed IUD,
 * removed implant, no patch and no ring checks share one guard that rules out break weeks, missed
 * days and unprotected ranges.
 */
package com.nortanix.android.planned.model.bo

import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.model.view.calendar.EmojiType

import app.ui.extensions.isOnOrAfterDay

import java.util.Date

class FentaViaBO (private val calendarBO: CalendarBO) {

    fun shouldEnableNewBC(date: Date): Boolean { return hasBcUpcomingEventsTodayOrInPast(date) }

    /**
     * A new pack is offered only when the day has neither a taken event nor a double-pill log.
     */
    fun shouldEnableNewPillPack(date: Date): Boolean {
        return !calendarBO.hasSpecificEvent(date, CalendarDayEvent.TAKEN) && !calendarBO.hasLog(date, EmojiType.DOUBLE_PILL.emoji)
    }

    fun shouldEnableRemovedIUD(date: Date): Boolean {
        return shouldEnableMissed(date) && !calendarBO.hasLog(date, EmojiType.REMOVED_IUD.emoji) && !calendarBO.hasSpecificEvent(date, CalendarDayEvent.TAKEN)
    }

    fun shouldEnableRemovedImplant(date: Date): Boolean {
        return shouldEnableMissed(date) && !calendarBO.hasLog(date, EmojiType.REMOVED_IMPLANT.emoji) && !calendarBO.hasSpecificEvent(date, CalendarDayEvent.TAKEN)
    }

    fun shouldEnableNoPatch(date: Date): Boolean {
        return shouldEnableMissed(date) && !calendarBO.hasLog(date, EmojiType.NO_PATCH.emoji)
    }

    fun shouldEnableNoRing(date: Date): Boolean {
        return shouldEnableMissed(date) && !calendarBO.hasLog(date, EmojiType.NO_RING.emoji)
    }

    /**
     * Returns 0 outside an unprotected range; otherwise it returns whatever getDayEventInCycle
     * gives for that event with 1 as its last argument.
     */
    fun daysUnprotectedInSequence(date: Date): Int {
        val event = CalendarDayEvent.BC_USER_UNPROTECTED_RANGE
        return if (calendarBO.hasSpecificEvent(date, event)) calendarBO.getDayEventInCycle(date, event, 1)
        else 0
    }

    /**
     * Copies the cycle's events and sorts them by date, so the earliest break-week or placebo
     * event is returned. Returns null when the cycle has no events or none of those two kinds.
     */
    fun getFirstDayPlaceboOrBreakWeek(date: Date): CalendarInfo? {
        val infos = calendarBO.getEventsInCycle(date)?: return null;
        val listInfos = ArrayList<CalendarInfo>()
        listInfos.addAll(infos)

        if (listInfos.size>1)
            listInfos.sortBy { it.date }

        listInfos.forEach { c ->
            if (c.event == CalendarDayEvent.BREAK_WEEK.event || c.event == CalendarDayEvent.PLACEBO.event)
            return c
        }

        return null
    }

    /**
     * Needs an active double-pill event on the day, and neither a double-pill log nor a taken
     * event yet.
     */
    fun shouldEnableDoublePill(date: Date): Boolean {
        return calendarBO.hasSpecificEvent(date, CalendarDayEvent.ACTIVE_DOUBLE_PILL) && !calendarBO.hasLog(date, EmojiType.DOUBLE_PILL.emoji) && !calendarBO.hasSpecificEvent(date, CalendarDayEvent.TAKEN)
    }

    /**
     * Shared guard: false on any day that has a break week, a missed event or an unprotected
     * range.
     */
    private fun shouldEnableMissed(date: Date): Boolean {
        return !calendarBO.hasSpecificEvent(date, CalendarDayEvent.BREAK_WEEK) && !calendarBO.hasSpecificEvent(date, CalendarDayEvent.MISSED) && !calendarBO.hasSpecificEvent(
                    date,
                    CalendarDayEvent.BC_USER_UNPROTECTED_RANGE
            )
    }

    /**
     * True if the day itself has an upcoming event or BC window, or if getLastDayEventBaseOnDate
     * finds either kind relative to the date.
     */
    private fun hasBcUpcomingEventsTodayOrInPast(date: Date): Boolean {
        val hasUpcomingEvents = calendarBO.hasSpecificEvent(date, CalendarDayEvent.UPCOMING_EVENT) || calendarBO.hasSpecificEvent(date, CalendarDayEvent.BC_WINDOW)
        val hasUpcomingEventsInPast = calendarBO.getLastDayEventBaseOnDate(date, CalendarDayEvent.UPCOMING_EVENT) != null || calendarBO.getLastDayEventBaseOnDate(
                    date,
                    CalendarDayEvent.BC_WINDOW
            ) != null

        return hasUpcomingEvents || hasUpcomingEventsInPast
    }

    /**
     * An upcoming event on the same day wins at once. Otherwise a missed event on or after the
     * last taken event or the last upcoming event enables the action. Failing that, any upcoming
     * event that was found enables it.
     */
    fun shouldEnableNewRingOrPatch(date: Date): Boolean {
        if (calendarBO.hasSpecificEvent(date, CalendarDayEvent.UPCOMING_EVENT)) { return true }
        val lastUpcomingEvent = calendarBO.getLastDayEventBaseOnDate(date, CalendarDayEvent.UPCOMING_EVENT)
        val lastMissedEvent = calendarBO.getLastDayEventBaseOnDate(date, CalendarDayEvent.MISSED)
        val lastTakenEvent = calendarBO.getLastDayEventBaseOnDate(date, CalendarDayEvent.TAKEN)
        // Example: last taken on the 3rd and last missed on the 5th gives true, even with no
        // upcoming event found.
        if (lastMissedEvent != null) {
            if (lastTakenEvent != null) {
                if (lastMissedEvent.isOnOrAfterDay(lastTakenEvent)) { return true }
            }
            if (lastUpcomingEvent != null) {
                if (lastMissedEvent.isOnOrAfterDay(lastUpcomingEvent)) { return true }
            }
        }

        // With no missed event, or one older than both reference events, the result depends only
        // on whether an upcoming event was found.
        return lastUpcomingEvent != null
    }

}
