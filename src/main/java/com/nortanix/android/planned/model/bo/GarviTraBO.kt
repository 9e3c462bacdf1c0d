/*
 * Records birth-control calendar events (unprotected days, missed days, break weeks, upcoming
 * doses) through CalendarBO, and builds the question lists shown after a missed method. Most
 * marking methods step a Calendar forward one day at a time and create one event per day, passing
 * a null cycle id. Flag events (UNPROTECTED_TWO_DAYS, UNPROTECTED_SEVEN_DAYS, VIRTUAL_MISSED) are
 * scheduled first by the schedule methods. They are consumed later by
 * markDaysAfterTakenAsUnprotected and markDaysBeforeTakenAsMissed, which rebuild the day ranges
 * and then delete the flags. The break-week methods use FentaViaBO to find the first placebo or
 * break day, then rewrite cycle bounds and drop predicted periods through
 * PeriodAndFertileWindowBO.
 */
package com.nortanix.android.planned.model.bo

import app.storage.OnboardingRepository
import app.ui.extensions.addDays
import app.ui.extensions.addWeeks
import app.ui.extensions.isBeforeDay
import app.ui.extensions.isSameDay
import app.ui.extensions.toCalendar
import app.ui.extensions.toDate
import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.CalendarDayEventCategory
import com.nortanix.android.planned.model.dao.GarviTra
import com.nortanix.android.planned.model.dao.GarviTraAnswer
import com.nortanix.android.planned.model.dao.GarviTraInfo
import com.nortanix.android.planned.model.dao.GarviTraLink
import com.nortanix.android.planned.model.dao.GarviTraQuestion
import com.nortanix.android.planned.model.dao.OnboardingDao
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.model.view.calendar.EmojiType
import garvitra.ui.CtaMissedType
import java.util.Date

class GarviTraBO(private val onboardingDao: OnboardingDao,
                     private val calendarBO: CalendarBO,
                     private val fentaViaBO: FentaViaBO,
                     private val periodBO: PeriodAndFertileWindowBO,
                     private val storageInfoBC: OnboardingRepository) {

    /**
     * Compares the stored fentaViaMethod string with each BcType's type; any value that matches
     * none of the six gives null.
     */
    fun getCurrentBcType(): BcType? {
        return when (onboardingDao.getGeneral().fentaViaMethod) {
            BcType.PILL.type -> BcType.PILL
            BcType.IMPLANT.type -> BcType.IMPLANT
            BcType.PATCH.type -> BcType.PATCH
            BcType.RING.type -> BcType.RING
            BcType.SHOT.type -> BcType.SHOT
            BcType.IUD.type -> BcType.IUD
            else -> null
        }
    }

    /**
     * Marks numberOfDays consecutive days, counting date itself. The end is date plus numberOfDays
     * - 1, so 2 from a Monday marks Monday and Tuesday. With 0 the end falls the day before date,
     * the loop condition is false at once, and nothing is marked.
     */
    fun markManyDaysAsUnprotected(date: Date, bcType: BcType, numberOfDays: Int) {
        val currentUnprotectedDay = date.toCalendar()
        // The end is built from the start's instant, and the loop depends on the two calendars
        // moving separately: only the end is shifted here, and only the current day is shifted
        // inside the loop.
        val endUnprotectedDay = currentUnprotectedDay.time.toCalendar()

        endUnprotectedDay.addDays(numberOfDays - 1)
        // before() is strict, so once the current day reaches the end's instant it is false; the
        // isSameDay test is what lets the last day be marked.
        while (currentUnprotectedDay.before(endUnprotectedDay) || currentUnprotectedDay.time.isSameDay(endUnprotectedDay.time)) {
            markAsUnprotected(currentUnprotectedDay.time, bcType)
            currentUnprotectedDay.addDays(1)
        }

    }

    /**
     * Each flag is checked on its own. When one is set, unprotected days from date onward are
     * cleared, the gap since the last unprotected day is filled up to date, and a fresh 2- or
     * 7-day run starts at date. If both flags are set, the seven-day pass runs second and clears
     * the two-day run first.
     */
    fun markDaysAfterTakenAsUnprotected(date: Date, bcType: BcType) {
        //if the two days flag is set, rebuild the unprotected days from the date
        if (calendarBO.getEvent(CalendarDayEvent.UNPROTECTED_TWO_DAYS) != null) {
            removeUnprotectedEventsInFuture(date)
            markAsUnprotectedSinceLastUnprotected(date, bcType)
            markTwoDaysAsUnprotected(date, bcType)
        }

        //if the seven days flag is set, rebuild the unprotected days from the date
        if (calendarBO.getEvent(CalendarDayEvent.UNPROTECTED_SEVEN_DAYS) != null) {
            removeUnprotectedEventsInFuture(date)
            markAsUnprotectedSinceLastUnprotected(date, bcType)
            markSevenDaysAsUnprotected(date, bcType)
        }

        // Flags are removed even when neither was found, so a flag acts on only one taken call.
        removeAllUnprotectedFlagAfterTaken()
    }

    /**
     * With a VIRTUAL_MISSED flag present, fills missed days from the last MISSED day up to, but
     * not including, date; the flag is removed in every case.
     */
    fun markDaysBeforeTakenAsMissed(date: Date, bcType: BcType, emojiType: EmojiType) {
        if (calendarBO.getEvent(CalendarDayEvent.VIRTUAL_MISSED) != null) {
            markAsMissedSinceLastMissed(date, bcType, emojiType)
        }
        removeAllVirtualMissed()
    }


    fun markTodayAndYesterdayAsSomeEvent(today: Date, bcType: BcType, event: CalendarDayEvent, eventType:CalendarDayEventCategory, emoji: EmojiType? = null) {
        val yesterday = today.toCalendar() // before modification
        yesterday.addDays(-1)

        // Events go on both days, but logs are created only when an emoji is given.
        markAsSomeEvent(today, bcType, event, eventType)
        markAsSomeEvent(yesterday.time, bcType, event, eventType)

        if (emoji != null) {
            createLog(today, emoji)
            createLog(yesterday.time, emoji)
        }
    }

    /**
     * Does nothing when there is no break week from date, or when it has no cycle id. When its
     * event value maps to a CalendarDayEvent, every event of that kind in the cycle is removed
     * along with the cycle's predicted period.
     */
    fun removeBreakWeekOff(date: Date) {
        val breakWeekDate = fentaViaBO.getFirstDayPlaceboOrBreakWeek(date)

        breakWeekDate?.let {
            val cycleId = it.cycleId ?: return
            val cycleEvent = CalendarDayEvent.fromValue(it.event)
            cycleEvent?.let { event ->
                calendarBO.removeAllEventInCycle(cycleId, event)
                periodBO.removePredictionPeriod(cycleId)
            }
        }
    }

    private fun createNewUpcoming(cycleID: String, date: Date, bcType: BcType) {
        calendarBO.createEvent(cycleID, date, CalendarDayEvent.UPCOMING_EVENT, CalendarDayEventCategory.BC, bcType)
    }

    /**
     * Order matters: the cycle start moves first, then every upcoming in the cycle is deleted, and
     * only then is one created on date, so the old upcoming does not survive next to the new one.
     */
    private fun changeUpcomingPosition(cycleID: String, date: Date, bcType: BcType) {

        //move the start date of the cycle to the given day
        calendarBO.changeCycleStartDate(cycleID, date)
        //remove all the upcoming
        calendarBO.removeAllEventInCycle(cycleID, CalendarDayEvent.UPCOMING_EVENT)

        //create new upcoming in that day
        createNewUpcoming(cycleID, date, bcType)
    }

    /**
     * Removes break-week events as in removeBreakWeekOff, then ends the current cycle the day
     * before the break and puts an upcoming on the break's first day. For example, a break
     * starting on the 22nd ends the cycle on the 21st and puts the upcoming on the 22nd. The
     * upcoming goes into the next cycle when one exists, otherwise into a newly created cycle.
     */
    fun removeWeekOffAndAddUpcoming(date: Date, bcType: BcType) {
        val breakWeekDate = fentaViaBO.getFirstDayPlaceboOrBreakWeek(date)

        breakWeekDate?.let {
            val cycleId = it.cycleId ?: return
            val cycleEvent = CalendarDayEvent.fromValue(it.event)
            cycleEvent?.let { event ->
                calendarBO.removeAllEventInCycle(cycleId, event)
                periodBO.removePredictionPeriod(cycleId)
            }

            // The first break day as a Date; if it is null, the cycle bounds are left unchanged.
            val breakWeekDate = it.toDate()

            breakWeekDate?.let {
                val endOfCycle = breakWeekDate.toCalendar()
                endOfCycle.addDays(-1)

                calendarBO.changeCycleEndDate(cycleId, endOfCycle.time)


                //move the upcoming of the next cycle to that day, or create a new cycle with one
                val nextCycle = calendarBO.getNextCycle(breakWeekDate)

                nextCycle?.let {
                    // A missing id makes the let yield null, so the elvis below creates a new
                    // cycle. A found id yields Unit, which is non-null, so no new cycle is made.
                    val cycleId = nextCycle.id ?: return@let null

                    changeUpcomingPosition(cycleId, breakWeekDate, bcType)
                } ?: createNewUpcoming(calendarBO.createCycleEvent(breakWeekDate, null, bcType), breakWeekDate, bcType)
            }
        }
    }

    // if break week skip it
    fun patchSkipBreak(date: Date): Date? {
        // Removes the break-week events, ends the current cycle the day before the break, and
        // deletes the cycle found one week after the break start together with its predicted
        // period. Returns the new end date; returns null when there is no break week, no cycle id
        // or no break date.
        val breakWeekDate = fentaViaBO.getFirstDayPlaceboOrBreakWeek(date)

        breakWeekDate?.let {
            val cycleId = it.cycleId ?: return null
            val cycleEvent = CalendarDayEvent.fromValue(it.event)

            cycleEvent?.let { event ->
                calendarBO.removeAllEventInCycle(cycleId, event)
                periodBO.removePredictionPeriod(cycleId)
            }

            val bcWeekDate = it.toDate()

            bcWeekDate?.let {
                //end the current cycle 1 day before the break week
                val endOfCycle = bcWeekDate.toCalendar()

                endOfCycle.addDays(-1)

                calendarBO.changeCycleEndDate(cycleId, endOfCycle.time)


                //remove one more cycle
                val nextCycle = calendarBO.getCycle(bcWeekDate.addWeeks(1))

                nextCycle?.let {
                    val cycleId = nextCycle.id ?: return@let

                    calendarBO.removeCycleAndEvents(cycleId)
                    periodBO.removePredictionPeriod(cycleId)
                }

                //return the new last day of the cycle
                return endOfCycle.time
            }
            // Reached when the break event cannot be turned into a Date; at that point the events
            // have been removed but the cycle end is unchanged.
            return null
        } ?: return null
        return null
    }

    private fun removeAllUnprotectedFlagAfterTaken() {
        calendarBO.removeAllUnprotectedEventsFlagAfterTaken()
    }

    fun markSevenDaysAsUnprotected(date: Date, bcType: BcType) {
        markManyDaysAsUnprotected(date, bcType, 7)
    }

    fun markTwoDaysAsUnprotected(date: Date, bcType: BcType) {
        markManyDaysAsUnprotected(date, bcType, 2)
    }


    private fun removeUnprotectedEventsInFuture(date: Date) {
        // Clears unprotected-range events from date onward, so the range rebuilt in
        // markDaysAfterTakenAsUnprotected starts from an empty future.
        calendarBO.removeTodayAndFutureSpecificEventsWithoutOnboardingId(date, CalendarDayEvent.BC_USER_UNPROTECTED_RANGE)
    }


    /**
     * Starts on the last unprotected-range day found for date and marks through date, both ends
     * included. A last unprotected day on the 3rd with date the 6th marks the 3rd to the 6th.
     * Nothing is marked when no earlier unprotected day exists.
     */
    private fun markAsUnprotectedSinceLastUnprotected(date: Date, bcType: BcType) {

        //check if there are previous cycle than can be unprotected
        val lastEvent = calendarBO.getLastDayEventBaseOnDate(date, CalendarDayEvent.BC_USER_UNPROTECTED_RANGE)
        lastEvent?.let {
            // set day from last event
            val unprotectedDay = it.toCalendar()

            //while the day is not after the date, mark it as unprotected
            while (unprotectedDay.time.before(date) || unprotectedDay.time.isSameDay(date)) {
                markAsUnprotected(unprotectedDay.time, bcType)
                unprotectedDay.addDays(1)
            }
        }
    }

    private fun getMissedInfoF1Alt(): GarviTraInfo {
        return GarviTraInfo.F1_OPT_OUT
    }

    /**
     * Read from the repository on every call, so the list builders below query it twice per list.
     */
    private fun isOptAdvice(): Boolean {
        return storageInfoBC.isAdvice()
    }

    /**
     * A late miss (see isMissedLate) gives NEW_PILL_LATE; otherwise PILL_MISSED.
     */
    private fun getPillMissedType(date: Date): CtaMissedType {
        return if (isMissedLate(date)) {
            CtaMissedType.NEW_PILL_LATE
        } else {
            CtaMissedType.PILL_MISSED
        }
    }

    private fun getPatchMissedType(date: Date): CtaMissedType {
        return if (isMissedLate(date)) {
            CtaMissedType.NEW_PATCH_LATE
        } else {
            CtaMissedType.PATCH_FELL_OFF
        }
    }

    private fun getRingMissedType(date: Date): CtaMissedType {
        return if (isMissedLate(date)) {
            CtaMissedType.RING_LATE_NEW
        } else {
            CtaMissedType.RING_FELL_OUT
        }
    }

    /**
     * Only pill, ring and patch depend on date through isMissedLate; shot, implant and IUD always
     * map to one fixed type.
     */
    fun getMissedTypeByBcType(date: Date, bcType: BcType): CtaMissedType {
        return when (bcType) {
            BcType.PILL -> getPillMissedType(date)
            BcType.RING -> getRingMissedType(date)
            BcType.PATCH -> getPatchMissedType(date)
            BcType.SHOT -> CtaMissedType.SHOT
            BcType.IMPLANT -> CtaMissedType.NEW_IMPLANT_LATE
            BcType.IUD -> CtaMissedType.NEW_IUD_LATE
        }
    }

    /**
     * Two entries. The second entry's question and info switch on isOptAdvice; without advice, the
     * info is F1_OPT_OUT.
     */
    fun getShotList(): List<GarviTra> {
        return listOf(
                GarviTra(emoji = "\uD83D\uDE30", question = GarviTraQuestion.SHOT_0, answer1 = GarviTraAnswer.SHOT_0,
                        info = GarviTraInfo.SHOT_0),
                GarviTra(emoji = "\uD83D\uDDD3", question = if (isOptAdvice()) {
                    GarviTraQuestion.SHOT_0_UNPROTECTED
                } else {
                    GarviTraQuestion.SHOT_0_UNPROTECTED_ALT
                }, answer1 = GarviTraAnswer.SHOT_0_UNPROTECTED, info = if (isOptAdvice()) {
                    GarviTraInfo.SHOT_0_UNPROTECTED
                } else {
                    getMissedInfoF1Alt()
                }, link = GarviTraLink.LINK_EDUCATOR, link2 = GarviTraLink.LINK_BOOK))
    }

    /**
     * Same two-entry shape as getShotList, with implant questions, answers and info.
     */
    fun getListNewImplantLate0(): List<GarviTra> {
        return listOf(
                GarviTra(emoji = "\uD83D\uDE30", question = GarviTraQuestion.IMPLANT_LATE_0, answer1 = GarviTraAnswer.IMPLANT_LATE_0,
                        info = GarviTraInfo.IMPLANT_LATE_0),
                GarviTra(emoji = "\uD83D\uDDD3", question = if (isOptAdvice()) {
                    GarviTraQuestion.IMPLANT_LATE_0_UNPROTECTED
                } else {
                    GarviTraQuestion.IMPLANT_LATE_0_UNPROTECTED_ALT
                }, answer1 = GarviTraAnswer.IMPLANT_LATE_0_UNPROTECTED, info = if (isOptAdvice()) {
                    GarviTraInfo.IMPLANT_LATE_0_UNPROTECTED
                } else {
                    getMissedInfoF1Alt()
                }, link = GarviTraLink.LINK_EDUCATOR, link2 = GarviTraLink.LINK_BOOK))
    }

    /**
     * Same two-entry shape as getShotList, with IUD questions, answers and info.
     */
    fun getListNewIUDLate0(): List<GarviTra> {
        return listOf(
                GarviTra(emoji = "\uD83D\uDE30", question = GarviTraQuestion.IUD_LATE_0, answer1 = GarviTraAnswer.IUD_LATE_0,
                        info = GarviTraInfo.IUD_LATE_0),
                GarviTra(emoji = "\uD83D\uDDD3", question = if (isOptAdvice()) {
                    GarviTraQuestion.IUD_LATE_0_UNPROTECTED
                } else {
                    GarviTraQuestion.IUD_LATE_0_UNPROTECTED_ALT
                }, answer1 = GarviTraAnswer.IUD_LATE_0_UNPROTECTED, info = if (isOptAdvice()) {
                    GarviTraInfo.IUD_LATE_0_UNPROTECTED
                } else {
                    getMissedInfoF1Alt()
                }, link = GarviTraLink.LINK_EDUCATOR, link2 = GarviTraLink.LINK_BOOK))
    }

    //mark day as missed, with an optional emoji log
    fun markAsMissed(date: Date, bcType: BcType, emoji: EmojiType? = null) {
        markAsSomeEvent(date, bcType, CalendarDayEvent.MISSED, CalendarDayEventCategory.BC)

        emoji?.let {
            createLog(date, it)
        }
    }

    private fun markAsSomeEvent(date: Date, bcType: BcType, event: CalendarDayEvent, eventCategory: CalendarDayEventCategory) {
        createEvent(date, bcType, event, eventCategory)
    }


    fun markAsBreakWeek(date: Date, bcType: BcType) {
        markAsSomeEvent(date, bcType, CalendarDayEvent.BREAK_WEEK, CalendarDayEventCategory.BC)
    }

    /**
     * Always passes a null cycle id; this is the single path through which the marking helpers
     * create events.
     */
    fun createEvent(date: Date, bcType: BcType, event: CalendarDayEvent, category: CalendarDayEventCategory) {
        calendarBO.createEvent(null, date, event, category, bcType)
    }

    fun markAsUnprotected(date: Date, bcType: BcType) {
        // Unprotected days use the FERTILE category, unlike missed and break-week events, which
        // use BC.
        createEvent(date, bcType, CalendarDayEvent.BC_USER_UNPROTECTED_RANGE, CalendarDayEventCategory.FERTILE)
    }


    fun scheduleSevenDaysUnprotectedAfterTaken(date: Date, bcType: BcType) {
        // Earlier flags are removed through removeAllUnprotectedFlagAfterTaken before the new one
        // is added, so the next taken call rebuilds from this flag.
        removeAllUnprotectedFlagAfterTaken()
        calendarBO.createEvent(null, date, CalendarDayEvent.UNPROTECTED_SEVEN_DAYS, CalendarDayEventCategory.FERTILE, bcType)
    }

    fun scheduleTwoDaysUnprotectedAfterTaken(date: Date, bcType: BcType) {
        removeAllUnprotectedFlagAfterTaken()
        calendarBO.createEvent(null, date, CalendarDayEvent.UNPROTECTED_TWO_DAYS, CalendarDayEventCategory.FERTILE, bcType)
    }


    /**
     * Marks every day from the last upcoming dose through date, both ends included, as missed,
     * with an emoji log on each day.
     */
    fun markAsMissedSinceLastUpcoming(date: Date, emoji: EmojiType, bcType: BcType) {

        //check if there are previous cycle than can be marked as missed
        val lastEvent = calendarBO.getLastDayEventBaseOnDate(date, CalendarDayEvent.UPCOMING_EVENT)
        lastEvent?.let {
            // set day from last event
            val unprotectedDay = it.toCalendar()

            //while the day is not after the date, mark it as missed
            while (unprotectedDay.time.before(date) || unprotectedDay.time.isSameDay(date)) {
                markAsMissed(unprotectedDay.time, bcType, emoji)
                unprotectedDay.addDays(1)
            }
        }
    }

    /**
     * Same range as markAsMissedSinceLastUpcoming, but each day gets both a missed event and an
     * unprotected event.
     */
    fun markAsUnprotectedAndMissedSinceLastUpcoming(date: Date, emoji: EmojiType, bcType: BcType) {

        //check if there are previous cycle than can be marked as missed
        val lastEvent = calendarBO.getLastDayEventBaseOnDate(date, CalendarDayEvent.UPCOMING_EVENT)
        lastEvent?.let {
            // set day from last event
            val unprotectedDay = it.toCalendar()

            //while the day is not after the date, mark it as missed and unprotected
            while (unprotectedDay.time.before(date) || unprotectedDay.time.isSameDay(date)) {
                markAsMissed(unprotectedDay.time, bcType, emoji)
                markAsUnprotected(unprotectedDay.time, bcType)
                unprotectedDay.addDays(1)
            }
        }
    }

    /**
     * isBeforeDay leaves date itself unmarked, unlike the since-last-upcoming methods. For
     * example, a last missed day on the 4th and a date of the 7th marks the 4th to the 6th.
     */
    private fun markAsMissedSinceLastMissed(date: Date, bcType: BcType, emoji: EmojiType?) {
        //check if there are previous cycle than can be marked as missed
        val lastEvent = calendarBO.getLastDayEventBaseOnDate(date, CalendarDayEvent.MISSED)
        lastEvent?.let {
            // set day from last event
            val unprotectedDay = it.toCalendar()

            //while the day is before the date, mark it as missed
            while (unprotectedDay.time.isBeforeDay(date)) {
                markAsMissed(unprotectedDay.time, bcType, emoji)
                unprotectedDay.addDays(1)
            }
        }
    }


    fun markAsUnprotectedSinceLastRenewal(date: Date, bcType: BcType) {
        //check if there are previous cycle than can be unprotected
        val lastEvent = calendarBO.getLastDayEventBaseOnDate(date, CalendarDayEvent.BC_WINDOW)
        lastEvent?.let {
            // set day from last event
            val unprotectedDay = it.toCalendar()
            // The range starts the day after the last BC_WINDOW day. For example, a window on the
            // 10th and a date of the 13th marks the 11th to the 13th.
            unprotectedDay.addDays(1)

            //while the day is not after the date, mark it as unprotected
            while (unprotectedDay.time.before(date) || unprotectedDay.time.isSameDay(date)) {
                markAsUnprotected(unprotectedDay.time, bcType)
                unprotectedDay.addDays(1)
            }
        }
    }



    fun createLog(date: Date, emojiType: EmojiType) {
        calendarBO.createLog(date, emojiType.emoji)
    }

    //check if an event is set in a day
    fun hasThisEvent(date: Date, event: CalendarDayEvent): Boolean {
        return calendarBO.getSpecificEvent(date, event) != null
    }


    private fun removeAllVirtualMissed() {
        calendarBO.removeAllVirtualMissed()
    }

    /**
     * Any earlier virtual-missed flags are cleared first, so markDaysBeforeTakenAsMissed acts on
     * this one.
     */
    fun scheduleVirtualMissedAfterTaken(date: Date, bcType: BcType) {
        removeAllVirtualMissed()

        calendarBO.createEvent(null, date, CalendarDayEvent.VIRTUAL_MISSED, CalendarDayEventCategory.BC, bcType)
    }

    /**
     * Compares the last upcoming day with the last taken day, both found relative to date. No
     * upcoming gives false, and no taken gives true. The same day gives false; an upcoming later
     * than the taken day gives true. For example, an upcoming on the 20th with the last taken on
     * the 18th is late, while a last taken on the 21st is not.
     */
    fun isMissedLate(date: Date): Boolean {

        val lastMenstrualEvent = calendarBO.getLastDayEventBaseOnDate(date, CalendarDayEvent.UPCOMING_EVENT)

        //no date so no late
        lastMenstrualEvent ?: return false

        val lastTakenEvent = calendarBO.getLastDayEventBaseOnDate(date, CalendarDayEvent.TAKEN)

        //if no taken so event is missed late
        lastTakenEvent ?: return true


        //if same day, not late
        if (lastMenstrualEvent.isSameDay(lastTakenEvent)) {
            return false
        }

        if (lastMenstrualEvent.after(lastTakenEvent)) {
            return true
        }

        return false
    }


}
