/*
 * Keeps calendar events, emoji logs and cycles for a birth-control method, mostly by passing calls
 * straight to CalendarDao. It adds its own logic in a few places. createEvent allows one event of
 * each kind per day, and it fills in the cycle and onboarding ids, creating a cycle when the date
 * has none. A TAKEN event first clears that day's missed markers and upcoming flag and logs a
 * method-specific emoji. Other methods count runs of consecutive event days and work out a date's
 * day and week inside its cycle.
 */
package com.nortanix.android.planned.model.bo

import app.ui.extensions.addDays
import app.ui.extensions.countUnitsBetween
import app.ui.extensions.isSameDay
import app.ui.extensions.toCalendar
import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.CalendarDayEventCategory
import com.nortanix.android.planned.model.calendar.CalendarCycleInfo
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.dao.CalendarDao
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.model.view.calendar.EmojiType
import io.reactivex.Completable
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

class CalendarBO(private val calendarDao: CalendarDao) {

    companion object {
        /**
         * Step values for getDayEventInCycle: -1 walks back one day at a time and 1 walks forward.
         */
        const val EVENT_IN_CYCLE_PAST = -1
        const val EVENT_IN_CYCLE_FUTURE = 1
    }

    /**
     * Always removes the MISSED event for the date. Then it removes the missed or removed log that
     * matches the method. SHOT and a null type have no such log, so for them only the event is
     * removed.
     */
    private fun removeMissed(date: Date, type: BcType?){
        calendarDao.removeEvent(date, CalendarDayEvent.MISSED)
        when(type){
            BcType.PILL -> calendarDao.removeLog(date, EmojiType.MISSED_PILL.emoji)
            BcType.RING -> calendarDao.removeLog(date, EmojiType.NO_RING.emoji)
            BcType.PATCH -> calendarDao.removeLog(date, EmojiType.NO_PATCH.emoji)
            BcType.IUD -> calendarDao.removeLog(date, EmojiType.REMOVED_IUD.emoji)
            BcType.IMPLANT -> calendarDao.removeLog(date, EmojiType.REMOVED_IMPLANT.emoji)
            else -> {}
        }
    }

    /**
     * Writes the "new" emoji log for the method. SHOT has an entry here but not in removeMissed. A
     * null type writes nothing.
     */
    private fun saveLogTaken(date: Date, type: BcType?){
        when(type){
            BcType.PILL -> calendarDao.createLog(date, EmojiType.NEW_PILL_PACK.emoji)
            BcType.RING -> calendarDao.createLog(date, EmojiType.NEW_RING.emoji)
            BcType.PATCH -> calendarDao.createLog(date, EmojiType.NEW_PATCH.emoji)
            BcType.IUD -> calendarDao.createLog(date, EmojiType.NEW_IUD.emoji)
            BcType.IMPLANT -> calendarDao.createLog(date, EmojiType.NEW_IMPLANT.emoji)
            BcType.SHOT -> calendarDao.createLog(date, EmojiType.NEW_SHOT.emoji)
            else -> {}
        }
    }

    /**
     * Runs only from createEvent for TAKEN, after the duplicate check. It clears the day's missed
     * markers, logs the method's new-item emoji and drops that day's UPCOMING_EVENT.
     */
    private fun validateBeforeSaveTaken(date: Date, type : BcType?){
        removeMissed(date, type)
        saveLogTaken(date, type)
        calendarDao.removeEvent(date, CalendarDayEvent.UPCOMING_EVENT)
    }

    /**
     * True only when the DAO finds the event on an earlier date but not on the given date itself.
     */
    fun hasThisEventOnlyInThePast(date: Date, event: CalendarDayEvent) : Boolean {
        return calendarDao.hasThisEventInThePast(date, event) && !calendarDao.hasThisEventInDate(date, event)
    }

    /**
     * Looks for UPCOMING_EVENT on the previous calendar day. The time of day is kept, so the match
     * depends on how the DAO compares days.
     */
    fun hasUpcomingYesterday(date: Date) : Boolean {
        //pegando o dia anterior
        val calendar = date.toCalendar()
        calendar.addDays(-1)

        val yesterday = calendar.time

        return hasSpecificEvent(yesterday, CalendarDayEvent.UPCOMING_EVENT)
    }

    fun getNextCycle(date: Date) : CalendarCycleInfo? {
        return calendarDao.getNextCycle(date)
    }

    fun removePillRelatedFutureEvents(date: Date){
       calendarDao.removePillRelatedFutureEvents(date)
    }

    fun removePatchRelatedFutureEvents(date: Date){
         calendarDao.removePatchRelatedFutureEvents(date)
    }

    fun getAllEventsWithEmoji(date: Date) : List<CalendarInfo> {
        return calendarDao.getAllEventsWithEmoji(date)
    }

    fun getAllEmojis(date: Date) : List<CalendarInfo> {
        return calendarDao.getAllEmojis(date)
    }

    fun getEventsByDateWithEmoji(date: Date) : List<CalendarInfo> {
        return calendarDao.getEventsByDateWithEmoji(date)
    }

    /**
     * Marks the day as a double-pill day. It also clears the missed event and the MISSED_PILL log
     * for that date, whatever the current method is.
     */
    fun actionDoublePill(date: Date) {
        calendarDao.createLog(date, EmojiType.DOUBLE_PILL.emoji)
        calendarDao.removeEvent(date, CalendarDayEvent.ACTIVE_DOUBLE_PILL)

        calendarDao.removeEvent(date, CalendarDayEvent.MISSED)
        calendarDao.removeLog(date, EmojiType.MISSED_PILL.emoji)

    }

    fun getEventsInCycle(date: Date) : List<CalendarInfo>? {
        return calendarDao.getEventsIntoCycleByDate(date)
    }

    fun getAllEventsEmojiSpecificDate(date: Date): List<CalendarInfo>{
        return calendarDao.getAllEventsEmojiSpecificDate(date)
    }

    /**
     * Returns 0 when there is no cycle for the date or the cycle has no end date. Otherwise it
     * returns countUnitsBetween from the cycle's end date to date.
     */
    fun daysLeftToEndCycle(date: Date): Int {
        val cycle = calendarDao.getCycle(date)
        return cycle?.endDate?.countUnitsBetween(date)?: 0
    }

    fun changeCycleEndDate(cycleId: String, date: Date) {
        calendarDao.changeCycleEndDate(cycleId, date)
    }

    fun removeFutureEventsSpeficOnboarding(date: Date, onboardingId: String){
        calendarDao.removeFutureEventsSpeficOnboarding(date, onboardingId)
    }

    fun removeAllSkipBreak(){
        calendarDao.removeAllSkipBreak()
    }

    fun removeAllRenewalAndChangeEndCycleDate(date: Date) {
        calendarDao.removeAllRenewalAndChangeEndCycleDate(date)
    }

    fun removeFutureCycles(date: Date, onboardingId: String?){
        calendarDao.removeFutureCycles(date, onboardingId)
    }

    fun hasThisEventInCycle(date: Date, event: CalendarDayEvent): Boolean{
        return calendarDao.hasThisEventInCycle(date, event)
    }

    fun removeAllUnprotectedEventsFlagAfterTaken() {
        calendarDao.removeAllUnprotectedEventsFlagAfterTaken()
    }

    fun removeAllVirtualMissed() {
        calendarDao.removeAllVirtualMissedFlag()
    }

    fun changeCycleStartDate(cycleId: String, date: Date) {
        calendarDao.changeCycleStartDate(cycleId, date)
    }

    fun getSpecificEvent(date: Date, event: CalendarDayEvent) : CalendarInfo? {
        return calendarDao.getSpecificEvent(date, event)
    }

    fun getAllEvents(event: CalendarDayEvent): List<CalendarInfo>{
        return calendarDao.getAllEvents(event)
    }

    fun getCycle(date: Date) : CalendarCycleInfo? {
        return calendarDao.getCycle(date)
    }

    /**
     * Resolves in order: the given id, then the cycle covering the date, then a new cycle starting
     * and predicted on that date. The last fallback returns a String, so the result is never null
     * even though the type allows it.
     */
    fun getValidCycleId(cycleId: String? = null, date: Date): String? {
        return cycleId
                ?: getCycle(date)?.id
                ?: createCycleEvent(date, date, null)
    }

    /**
     * May return null when no id is passed and the DAO finds no onboarding for the date.
     */
    fun getValidOnboardingId(onbId: String? = null, date: Date): String?{
        return onbId ?: getOnboardingId(date)
    }

    fun getNextEventBaseOnData(fromDate: Date, event: CalendarDayEvent): Date? {
        return calendarDao.getNextEventBaseOnDate(fromDate, event)
    }

    fun getAllDistinctEventsOrderByCount(date: Date): List<CalendarInfo> {
        return calendarDao.getAllDistinctEventsOrderByCount(date)
    }

    /**
     * Counts the run of consecutive days that hold the event, moving step days at a time (-1 goes
     * back, 1 goes forward). eventDay itself counts as 1 without being checked. For example, with
     * the event on the 3rd, 4th and 5th, eventDay on the 5th and a step of -1, the result is 3.
     */
    fun getDayEventInCycle(eventDay: Date, event: CalendarDayEvent, step: Int) : Int {
        val c = eventDay.toCalendar()
        c.addDays(step)
        
        var daysWithEvent = 1
        
        // The step must be nonzero, since a step of 0 keeps checking the same day.
        while (calendarDao.hasThisEventInDate(date = c.time, event = event)){
                daysWithEvent++
            c.addDays(step)
        }
        return daysWithEvent
    }

    /**
     * Moves back count-1 days from date. With the event on the 3rd to 5th and date on the 5th,
     * count is 3 and the result is the 3rd. With date on the 6th, count is 4 and the result is
     * still the 3rd.
     */
    fun getFirstEventDayInSequenceOfEvents(date: Date, event: CalendarDayEvent): Date{
        val count = getDayEventInCycle(date, event, EVENT_IN_CYCLE_PAST)
        val c = date.toCalendar()
        c.addDays(-(count -1))

        return c.time
    }

    fun getLastDayEventBaseOnDate(date: Date, event: CalendarDayEvent): Date?{
        return calendarDao.getLastPastEventDateBaseOnDate(date, event)
    }

    fun createEvent(cycleId : String?, date: Date, event: CalendarDayEvent, category: CalendarDayEventCategory, type: BcType?) {
        if (hasSpecificEvent(date, event)) return //eviando dois registros do mesmo evento no mesmo dia.

        // The TAKEN cleanup comes after the duplicate return, so a repeated TAKEN on the same day
        // leaves the logs alone.
        if (event == CalendarDayEvent.TAKEN) {
            validateBeforeSaveTaken(date, type)
        }

        // getValidCycleId can create a new cycle here when none covers the date.
        val mCycleId = getValidCycleId(cycleId, date)
        val onboardingId = getValidOnboardingId(null, date)
        calendarDao.createEvent(mCycleId, onboardingId, date, event, category, type)
    }

    /**
     * Each event's ids are always re-resolved from its own date, overwriting any ids it already
     * holds. A missing date falls back to the current time. Unlike createEvent, there is no
     * duplicate check and no TAKEN cleanup, and each item may create a cycle.
     */
    fun createEvents(events: List<CalendarInfo>){
        events.forEach{
            it.onboardingId = this.getValidOnboardingId(null, it.dateDate?: Date())
            it.cycleId = this.getValidCycleId(null, it.dateDate?: Date())
        }
        calendarDao.createEvents(events)
    }

    fun createLog(date: Date, key: String) {
        calendarDao.createLog(date, key)
    }

    fun removeEvent(date: Date, event: CalendarDayEvent) {
        calendarDao.removeEvent(date, event)
    }

    fun getEvents(date: Date): List<CalendarInfo>{
        return calendarDao.getEvents(date)
    }

    fun removeLog(date: Date, key: String) {
        calendarDao.removeLog(date, key)
    }

    fun removeEmojis(date: Date, removedEmojis: List<String>) {
        calendarDao.removeEmojis(date, removedEmojis)
    }

    fun hasSpecificEvent(date: Date, event: CalendarDayEvent) : Boolean{
        return calendarDao.getSpecificEvent(date, event) != null
    }

    fun hasLog(date: Date, key: String): Boolean {
        return calendarDao.hasLog(date, key)
    }

    /**
     * Does nothing when the cycle or either of its dates is missing. It deletes the cycle and its
     * events only when the end falls on an earlier calendar day than the start. An end on the same
     * day is kept even if its time is earlier.
     */
    fun validateCycle(cycleId: String, onboardingId: String) {
        val c = calendarDao.getCycleById(cycleId, onboardingId) ?: return
        val start = c.startDate ?: return
        val end = c.endDate ?: return

        if (end.before(start) && !end.isSameDay(start)) {
            calendarDao.removeCycleAndEvents(cycleId)
        }
    }

    fun removeCycleAndEvents(cycleId: String){
        calendarDao.removeCycleAndEvents(cycleId)
    }

    fun removeEventsAfterMethodSwitch(): Completable {
        return calendarDao.removeEventsAfterMethodSwitch()
    }

    fun getEvent(event: CalendarDayEvent) : CalendarInfo? {
        return calendarDao.getEvent(event)
    }

    fun removeTodayAndFutureSpecificEventsWithoutOnboardingId(date: Date, event: CalendarDayEvent){
        calendarDao.removeTodayAndFutureSpecificEventsWithoutOnboardingId(date, event)
    }

    fun getEventsInRange(startDate: Date, endDate: Date): List<CalendarInfo>{
        return calendarDao.getEventsInRange(startDate, endDate)
    }

    fun getListOfFutureEvents(date: Date, event: CalendarDayEvent): List<CalendarInfo>{
        return calendarDao.getListOfFutureEvents(date, event)
    }

    fun getLastEventInFuture(event: CalendarDayEvent): CalendarInfo?{
        return calendarDao.getLastEventInFuture(event)
    }

    fun getLastPillTakenEvent(): CalendarInfo?{
        return calendarDao.getLastPillTakenEvent()
    }

    fun getFirstEventInOnboarding(): Date?{
        return calendarDao.getFirstEventInOnboarding()
    }

    fun getUpcomingEventsCount(date: Date): Long{
        return calendarDao.getUpcomingEventsCount(date)
    }

    fun getOnboardingId(date: Date): String?{
        return calendarDao.getOnboardingId(date)
    }

    fun createCycleEvent(date: Date, predictedDate: Date?, fatherId: BcType?): String {
        return calendarDao.createCycleEvent(date, predictedDate, fatherId)
    }

    fun generateId(): String{
        return calendarDao.generateId()
    }

    fun removeAllBcWindows(){
        calendarDao.removeAllBcWindows()
    }

    fun removeAllEventInCycle(cycleId: String, event: CalendarDayEvent){
        calendarDao.removeAllEventInCycle(cycleId, event)
    }

    /**
     * Returns (day, week, total weeks) for date inside its cycle, all counted from 1. A cycle with
     * no end date uses date as its end, and no cycle or no start gives (0, 0, 0). For example,
     * with a cycle from the 1st to the 15th, the 9th gives (9, 2, 2).
     */
    fun getCycleDayAndWeek(date: Date): Triple<Int, Int, Int>{
        val defaultValue = Triple(0,0,0)
        val cycle = this.getCycle(date)?: return defaultValue
        val start = cycle.startDate?: return defaultValue
        val end = cycle.endDate?: date

        val diff = end.time - start.time
        // TimeUnit.convert truncates, so a gap of 14 days minus one hour, for example across a
        // daylight-saving change, counts as 13 days.
        val days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)

        // Uses the default time zone, the same one the day-by-day walk below relies on.
        val dayCalendar = Calendar.getInstance()
        dayCalendar.time = start

        // A gap of 14 days gives 2 weeks, 15 gives 3 and 0 gives 0.
        val totalWeek = ceil(days.toDouble().div(7)).toInt()

        var week = 1
        var day = 1
        // position inside the current week, from 1 to 7
        var dayOfWeek = 1

        // The range is inclusive, so it visits days+1 calendar dates starting at start. If date
        // falls outside them, the loop ends and the return below gives day = days+2, with week
        // counted on past the end.
        for (i in 0..days) {
            // isSameDay compares calendar days, so differing times of day between start and date
            // still match.
            if (dayCalendar.time.isSameDay(date)) {
                return Triple(day, week, totalWeek)
            }
            dayCalendar.addDays(1)
            day++
            dayOfWeek++

            if (dayOfWeek == 8) {
                dayOfWeek = 1
                week++
            }
        }

        return Triple(day, week, totalWeek)
    }


}
