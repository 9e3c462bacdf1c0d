/*
 * Declares the storage contract for calendar data: cycles are CalendarCycleInfo records and day
 * events are CalendarInfo entries tied to a date, an event, a cycle and an onboarding id. Callers
 * look up cycles by date or id, then read, add or remove events within a cycle, on a date, or
 * across past and future ranges. Most methods pick their entries by a Date together with a
 * CalendarDayEvent. Only removeEventsAfterMethodSwitch returns an RxJava Completable; every other
 * method returns its result directly.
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

interface CalendarDao {

    // cycle dates
    fun getCycle(date: Date): CalendarCycleInfo?

    fun getCycleById(id: String): CalendarCycleInfo?

    fun getCycleById(id: String,orgOnboardingId:String): CalendarCycleInfo?

    fun getNextCycle(date: Date): CalendarCycleInfo?

    fun getAllCycles(): List<CalendarCycleInfo>

    /**
     * Both cycle lists are non-null, so having no cycles yields an empty list rather than null.
     */
    fun getAllFinalizedCycles(): List<CalendarCycleInfo>

    /**
     * Ids are Strings, matching the String primary keys of CalendarCycleInfo and CalendarInfo.
     */
    fun generateId(): String

    // dates
    fun changeCycleStartDate(id: String, startDate: Date)
    /**
     * Start and end dates are changed by separate calls, each taking the cycle id.
     */
    fun changeCycleEndDate(id: String, endDate: Date)

    fun createPostBCSwitchEvents(events: List<CalendarInfo>)

    fun getAllPostBCSwitchEvents(): List<CalendarInfo>

    fun removePillRelatedFutureEvents(date: Date)

    fun removePatchRelatedFutureEvents(date: Date)

    fun removeAllEventInCycle(id: String, event: CalendarDayEvent)

    /**
     * Two overloads: this one takes a Date, while the next takes a cycle id string instead.
     */
    fun hasThisEventInCycle(
        time: Date,
        event: CalendarDayEvent
    ): Boolean

    fun hasThisEventInCycle(
        cycleId: String,
        event: CalendarDayEvent
    ): Boolean

    fun hasThisEventYesterday(time: Date, event: CalendarDayEvent): Boolean

    fun hasThisEventInDate(date: Date, event: CalendarDayEvent): Boolean

    fun removeAllVirtualMissedFlag()

    fun getThisFirstEventInCycle(time: Date, event: CalendarDayEvent): CalendarInfo?

    fun createEvents(data: List<CalendarInfo>)

    fun removeAllRenewalAndChangeEndCycleDate(onboardingId: Date)

    /**
     * cycleId, onboardingId and bcType are nullable here, matching the nullable cycleId,
     * onboardingId and bcType fields of CalendarInfo.
     */
    fun createEvent(cycleId: String?, onboardingId: String?, time: Date, event: CalendarDayEvent, eventCategory: CalendarDayEventCategory, bcType: BcType?)

    // delete
    fun removeAllBcWindows()

    fun getAllEvents(time: Date): List<CalendarInfo>

    /**
     * Kotlin evaluates the default argument at each call, so leaving out time means the current
     * moment.
     */
    fun getOnboardingId(time: Date = Calendar.getInstance().time): String?

    fun getEvents(time: Date): List<CalendarInfo>

    fun getEventsInRange(start: Date, end: Date): List<CalendarInfo>

    /**
     * Unlike the other list getters, this one returns a nullable list, so callers must handle null
     * as well as an empty list.
     */
    fun getEventsIntoCycleByDate(date: Date): List<CalendarInfo>?

    fun getEventsByDateWithEmoji(date: Date): List<CalendarInfo>

    fun removeTodayAndFutureSpecificEventsWithoutOnboardingId(time: Date, event: CalendarDayEvent)

    fun getAllEventsWithEmoji(time: Date): List<CalendarInfo>

    fun getAllEmojis(time: Date): List<CalendarInfo>

    fun removeEmojis(time: Date, emojiList: List<String>)

    /**
     * Returns one entry or null, whereas the list getters return an empty list when nothing
     * matches.
     */
    fun getSpecificEvent(time: Date, event: CalendarDayEvent): CalendarInfo?

    fun getAllEvents(event: CalendarDayEvent): List<CalendarInfo>

    fun removeAllSkipBreak()

    fun getLastPillTakenEvent(): CalendarInfo?

    fun getAllDistinctEventsOrderByCount(date: Date): List<CalendarInfo>

    fun getAllEventsEmojiSpecificDate(time: Date): List<CalendarInfo>

    fun getListOfFutureEvents(time: Date, event: CalendarDayEvent): List<CalendarInfo>

    fun getUpcomingEventsCount(date: Date): Long

    fun removeAllUnprotectedEventsFlagAfterTaken()

    fun hasThisEventInThePast(time: Date, event: CalendarDayEvent): Boolean

    fun removeFutureCycles(date: Date, excludeOnboardingId: String?)

    fun removeCycleAndEvents(cycleId: String)

    fun removeFutureEventsSpeficOnboarding(date: Date, onboardingId: String)

    fun removeAllPastEventsByEvent(date: Date, event: CalendarDayEvent)

    /**
     * Both lookups return null when no event is found.
     */
    fun getLastPastEventDateBaseOnDate(date: Date, event: CalendarDayEvent): Date?

    fun getNextEventBaseOnDate(date: Date, event: CalendarDayEvent): Date?

    fun removeEventsAfterMethodSwitch(): Completable

    fun getListOfPastEvents(time: Date, event: CalendarDayEvent): List<CalendarInfo>
    fun getLastEventInPast(time: Date, event: CalendarDayEvent): CalendarInfo?
    fun getLastEventInFuture(event: CalendarDayEvent): CalendarInfo?

    fun getFirstEventInOnboarding(): Date?
    fun createCycleEvent(cyclStartDate: Date,
                         cyclEndDate: Date?,
                         bcTypeValue: BcType?): String
    /**
     * createLog, hasLog and removeLog all take the same date and log string pair, so that pair
     * identifies a log across the three calls.
     */
    fun createLog(date:Date,log:String)
    /**
     * getAllEvents is overloaded by date alone, by event alone, and here by both.
     */
    fun getAllEvents(time: Date, event: CalendarDayEvent): List<CalendarInfo>
    fun hasLog(date: Date, log: String) :Boolean
    fun getEvent(event: CalendarDayEvent): CalendarInfo?
    fun removeLog(date: Date,log:String)
    fun removeEvent(date: Date, event: CalendarDayEvent)
}
