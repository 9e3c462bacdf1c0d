/*
 * Declares the storage operations for calendar cycles, day events and logs. Events are addressed
 * by a Date plus a CalendarDayEvent, by cycle id, or by ranges before or after a date; cycles are
 * looked up by date, by id, or as those following a date. Single lookups return a nullable
 * CalendarInfo or CalendarCycleInfo. Writes return nothing except createCycle, which returns a
 * String, and removeEventsAfterMethodSwitch, which returns a Completable. CalendarDaoPastBcImpl
 * calls only hasThisEvent from it.
 */
package com.nortanix.android.planned.model.dao

import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.CalendarDayEventCategory
import com.nortanix.android.planned.model.calendar.CalendarCycleInfo
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import io.reactivex.Completable
import java.util.Calendar
import java.util.Date

interface DaoQueries {

    fun generateId(): String

    // cycle
    fun getAllCycles(): List<CalendarCycleInfo>
    fun getAllCyclesFinalized(): List<CalendarCycleInfo>
    fun getCycle(date: Date): CalendarCycleInfo?
    fun getNextCycle(date: Date): CalendarCycleInfo?
    fun getCycleById(id: String): CalendarCycleInfo?
    fun getCycleById(from: String, to: String?): CalendarCycleInfo?
    fun getNextCycles(date: Date): List<CalendarCycleInfo>
    fun createCycle(date: Date, endEstimate: Date?): String
    fun updateCycle(cycle: CalendarCycleInfo)
    fun removeCycle(startDate: String)

    // event
    fun getUpcomingEventsCount(toDate: Date): Long
    fun getEventInCycle(startDate: String): List<CalendarInfo>
    fun hasThisEventInCycle(id: String, event: CalendarDayEvent): Boolean
    fun getFirstEventInCycle(startDate: String, forEvent: CalendarDayEvent): CalendarInfo?
    fun getLastPillTakenEvent(): CalendarInfo?
    fun getLastEvent(forEvent: CalendarDayEvent): CalendarInfo?
    fun getEvent(date: Date, forEvent: CalendarDayEvent): CalendarInfo?
    fun getEvent(forEvent: CalendarDayEvent): CalendarInfo?
    fun getEventsInRange(fromDate: Date, toDate: Date): List<CalendarInfo>
    fun getEventsByDate(date: Date): List<CalendarInfo>
    /**
     * The default date is Calendar.getInstance().time, evaluated on each call rather than once.
     * Implementations inherit this default and cannot declare their own.
     */
    fun getAllEvents(date: Date = Calendar.getInstance().time, forEvent: CalendarDayEvent): List<CalendarInfo>
    fun getAllEvents(forEvent: CalendarDayEvent): List<CalendarInfo>
    fun hasThisEventInThePast(date: Date, forEvent: CalendarDayEvent): Boolean
    /**
     * CalendarDaoPastBcImpl delegates to this method, and its answer for the previous day decides
     * whether BC_USER_UNPROTECTED_RANGE takes first priority there.
     */
    fun hasThisEvent(date: Date, forEvent: CalendarDayEvent): Boolean
    fun removeAllEventsByCycleId(cycleId: String)
    /**
     * cycleId and value are nullable, so an event can be stored without a cycle or a BcType.
     */
    fun createEvent(cycleId: String?, date: Date, event: CalendarDayEvent, category: CalendarDayEventCategory, value: BcType?)
    /**
     * createAsync is false when the caller omits it.
     */
    fun createEvents(events: List<CalendarInfo>,createAsync : Boolean = false)
    fun removeEvent(date: Date, forEvent: CalendarDayEvent, cycleId: String)
    fun removeAllEventsInCycle(cycleId: String, forEvent: CalendarDayEvent)
    fun removeEvents(forEvent: CalendarDayEvent)
    fun removeEvent(date: Date, forEvent: CalendarDayEvent)
    fun removePastEventsByEvent(date: Date, forEvent: CalendarDayEvent)
    fun getEventsByDateWithEmoji(date: Date): List<CalendarInfo>
    fun getAllEventsWithEmoji(date: Date): List<CalendarInfo>
    fun getAllEmojis(date: Date): List<CalendarInfo>
    fun getAllEventsEmojiSpecificDate(date: Date): List<CalendarInfo>
    fun getListOfFutureEvents(date: Date, forType: CalendarDayEvent): List<CalendarInfo>
    fun getListOfPastEvents(date: Date, forType: CalendarDayEvent): List<CalendarInfo>
    fun removeEmojis(date: Date, names: List<String>)
    fun removePillRelatedFutureEvents(date: Date)
    fun removePatchRelatedFutureEvents(date: Date)
    /**
     * Returns an RxJava Completable, so success or error reaches the caller through the stream
     * rather than a return value.
     */
    fun removeEventsAfterMethodSwitch(): Completable

    // Log
    fun hasThisLog(date: Date, name: String): Boolean
    fun createLog(date: Date, name: String, label: String?)
    fun removeLog(date: Date, name: String)
    fun getAllDistinctEventsOrderByCount(date: Date): List<CalendarInfo>
    fun removeTodayAndFutureEventsSpeficOnboarding(date: Date, onboardingRegisterId: String)
    /**
     * Returns a nullable Date, so callers must handle the case of no result. The default date is
     * taken at call time.
     */
    fun getFirstEventInOnboarding(date: Date = Calendar.getInstance().time): Date?

    // Onboarding
    fun getOnboardingId(date: Date = Calendar.getInstance().time): String?
    fun removeTodayAndFutureSpecificEventsWithoutOnboardingId(date: Date, event: CalendarDayEvent)
}
