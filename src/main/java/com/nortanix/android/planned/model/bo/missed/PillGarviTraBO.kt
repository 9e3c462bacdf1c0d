/*
 * Builds the question cards (GarviTra) for a missed or late pill flow and records the matching
 * calendar events. The list builders return fixed, ordered lists of cards, and each card pairs a
 * question with one or two answers, optional info and optional links. Several lists end with a
 * card that switches its question and info on the stored advice flag. The decision helpers read
 * calendar events, the cycle day and week, and the stored pill settings to choose which list
 * applies. The writing methods then add missed, double-pill and unprotected-range events through
 * calendarBO, and every list is rebuilt on each call so it reflects the current stored settings.
 */
package com.nortanix.android.planned.model.bo.missed

import app.storage.OnboardingRepository
import app.ui.extensions.addDays
import app.ui.extensions.isSameDay
import app.ui.extensions.startOfDay
import app.ui.extensions.toCalendar
import app.ui.extensions.toDate
import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.CalendarDayEventCategory
import com.nortanix.android.planned.model.bo.CalendarBO
import com.nortanix.android.planned.model.bo.PillBO
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.dao.GarviTra
import com.nortanix.android.planned.model.dao.GarviTraAnswer
import com.nortanix.android.planned.model.dao.GarviTraInfo
import com.nortanix.android.planned.model.dao.GarviTraLink
import com.nortanix.android.planned.model.dao.GarviTraQuestion
import com.nortanix.android.planned.model.onboarding.Pill
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.model.view.calendar.EmojiType
import java.util.Calendar
import java.util.Date

/**
 * calendarBO is used both to read events and cycles and to write new events and logs,
 * storageInfoBC supplies the stored advice, combination and pill settings, and pillBO answers
 * placebo and break-week questions for a date.
 */
class PillGarviTraBO(
    private val calendarBO: CalendarBO,
    private val storageInfoBC: OnboardingRepository,
    private val pillBO: PillBO
) {

    /**
     * The same info value is used for the final card of every list whenever the advice flag is
     * off, so changing it affects all of those lists together.
     */
    private fun getMissedInfoF1Alt(): GarviTraInfo {
        return GarviTraInfo.F1_OPT_OUT
    }

    /**
     * The flag is read from storage on every call and never cached, so each list reflects the
     * setting at the moment it is built.
     */
    private fun isOptAdvice(): Boolean {
        return storageInfoBC.isAdvice()
    }

    /**
     * A single card with one answer and an educator link, and the advice flag does not affect it.
     */
    fun getListPill0C(): List<GarviTra> {
        return listOf(
            GarviTra(
                emoji = "🤔",
                question = GarviTraQuestion.PILL_0C,
                answer1 = GarviTraAnswer.PILL_0C,
                info = GarviTraInfo.PILL_0C,
                link = GarviTraLink.LINK_EDUCATOR
            )
        )
    }

    fun getListPill0b(): List<GarviTra> {
        return listOf(
            GarviTra(
                emoji = "\uD83D\uDE0A",
                question = GarviTraQuestion.PILL_0B_A2,
                answer1 = GarviTraAnswer.PILL_0B_A2,
                info = GarviTraInfo.PILL_0B_A2
            )
        )
    }

    /**
     * This card has two answers and no info, so the answer the user picks is the card's only
     * result.
     */
    fun getListPill1(): List<GarviTra> {
        return listOf(
            GarviTra(
                emoji = "\uD83D\uDE30",
                question = GarviTraQuestion.PILL_1_A1,
                answer1 = GarviTraAnswer.PILL_1_A1_TO_PILL_1B,
                answer2 = GarviTraAnswer.PILL_1_A1_TO_PILL_1A,
            )
        )
    }

    fun getListPill1a(): List<GarviTra> {
        return listOf(
            GarviTra(
                emoji = "\uD83D\uDC8A",
                question = GarviTraQuestion.PILL_1A,
                answer1 = GarviTraAnswer.PILL_1A,
                info = GarviTraInfo.PILL_1A
            )
        )
    }

    /**
     * Only the last of the three cards depends on the advice flag: its question and info both
     * switch, while its answer and both links stay the same.
     */
    fun getListPill2a(): List<GarviTra> {
        return listOf(
            GarviTra(
                emoji = "\uD83D\uDC8A",
                question = GarviTraQuestion.PILL_2A_B1,
                answer1 = GarviTraAnswer.PILL_2A_B1,
                info = GarviTraInfo.PILL_2A_B1
            ),
            GarviTra(
                emoji = "\uD83D\uDC4B",
                question = GarviTraQuestion.PILL_2A_C1,
                answer1 = GarviTraAnswer.PILL_2A_C1,
                info = GarviTraInfo.PILL_2A_C1
            ),
            GarviTra(
                emoji = "\uD83D\uDDD3",
                question = if (isOptAdvice()) GarviTraQuestion.PILL_2A_F1 else GarviTraQuestion.PILL_2A_F1_ALT,
                answer1 = GarviTraAnswer.PILL_2A_F1,
                info = if (isOptAdvice()) GarviTraInfo.PILL_2A_F1 else getMissedInfoF1Alt(),
                link = GarviTraLink.LINK_EDUCATOR,
                link2 = GarviTraLink.LINK_BOOK
            )
        )
    }

    /**
     * The last card offers two answers and carries no info, unlike the two cards before it.
     */
    fun getListPill3(): List<GarviTra> {
        return listOf(
            GarviTra(
                emoji = "\uD83D\uDC8A",
                question = GarviTraQuestion.PILL_3_B1,
                answer1 = GarviTraAnswer.PILL_3_B1,
                info = GarviTraInfo.PILL_3_B1
            ),
            GarviTra(
                emoji = "\uD83D\uDC4B",
                question = GarviTraQuestion.PILL_3_C1,
                answer1 = GarviTraAnswer.PILL_3_C1,
                info = GarviTraInfo.PILL_3_C1
            ),
            GarviTra(
                emoji = "\uD83E\uDD14",
                question = GarviTraQuestion.PILL_3_D1,
                answer1 = GarviTraAnswer.PILL_3_D1_3A,
                answer2 = GarviTraAnswer.PILL_3_D1_3B,
            )
        )
    }

    /**
     * The first card is fixed, and the second follows the same advice-flag switch as the final
     * card of getListPill2a.
     */
    fun getListPill3a(): List<GarviTra> {
        return listOf(
            GarviTra(
                emoji = "\uD83D\uDC4B",
                question = GarviTraQuestion.PILL_3A_E1,
                answer1 = GarviTraAnswer.PILL_3A_E1,
                info = GarviTraInfo.PILL_3A_E1
            ),
            GarviTra(
                emoji = "\uD83D\uDDD3",
                question = if (isOptAdvice()) GarviTraQuestion.PILL_3A_F1 else GarviTraQuestion.PILL_3A_F1_ALT,

                answer1 = GarviTraAnswer.PILL_3A_F1,
                info = if (isOptAdvice()) GarviTraInfo.PILL_3A_F1 else getMissedInfoF1Alt(),
                link = GarviTraLink.LINK_EDUCATOR,
                link2 = GarviTraLink.LINK_BOOK
            )
        )
    }

    /**
     * Same two-card shape as getListPill3a, with a different first card and a different set of F1
     * constants.
     */
    fun getListPill3b(): List<GarviTra> {
        return listOf(
            GarviTra(
                emoji = "\uD83D\uDC8A",
                question = GarviTraQuestion.PILL_3B_E2,
                answer1 = GarviTraAnswer.PILL_3B_E2,
                info = GarviTraInfo.PILL_3B_E2
            ),
            GarviTra(
                emoji = "\uD83D\uDDD3",
                question = if (isOptAdvice()) GarviTraQuestion.PILL_3B_F1 else GarviTraQuestion.PILL_3B_F1_ALT,
                answer1 = GarviTraAnswer.PILL_3B_F1,
                info = if (isOptAdvice()) GarviTraInfo.PILL_3B_F1 else getMissedInfoF1Alt(),
                link = GarviTraLink.LINK_EDUCATOR,
                link2 = GarviTraLink.LINK_BOOK
            )
        )
    }

    fun getListPill4(): List<GarviTra> {
        // The first item has no emoji, so it is built with whatever GarviTra uses by default.
        return listOf(
            GarviTra(
                question = GarviTraQuestion.PILL_4_B2,
                answer1 = GarviTraAnswer.PILL_4_B2,
                info = GarviTraInfo.PILL_4_B2
            ),
            GarviTra(
                emoji = "\uD83D\uDC4B",
                question = GarviTraQuestion.PILL_4_C1,
                answer1 = GarviTraAnswer.PILL_4_C1,
                info = GarviTraInfo.PILL_4_C1
            ),
            GarviTra(
                emoji = "\uD83D\uDDD3",
                question = if (isOptAdvice()) GarviTraQuestion.PILL_4_F1 else GarviTraQuestion.PILL_4_F1_ALT,
                answer1 = GarviTraAnswer.PILL_4_F1,
                info = if (isOptAdvice()) GarviTraInfo.PILL_4_F1 else getMissedInfoF1Alt(),
                link = GarviTraLink.LINK_EDUCATOR,
                link2 = GarviTraLink.LINK_BOOK
            )
        )
    }

    /**
     * A single card with two answers and no info, built the same way as the card in getListPill1.
     */
    fun getListPill4A1(): List<GarviTra> {
        return listOf(
            GarviTra(
                emoji = "\uD83D\uDE30",
                question = GarviTraQuestion.PILL_4_A1,
                answer1 = GarviTraAnswer.PILL_4_A1_2,
                answer2 = GarviTraAnswer.PILL_4_A1_1
            )
        )
    }

    /**
     * The middle card has no emoji, and the last card switches its question and info on the advice
     * flag.
     */
    fun getNewPillLate1A(): List<GarviTra> {
        return listOf(
            GarviTra(
                emoji = "\uD83D\uDE30",
                question = GarviTraQuestion.PILL_LATE_1A_A4,
                answer1 = GarviTraAnswer.PILL_LATE_1A_A4,
                info = GarviTraInfo.PILL_LATE_1A_A4
            ),
            GarviTra(
                question = GarviTraQuestion.PILL_LATE_1A_B4,
                answer1 = GarviTraAnswer.PILL_LATE_1A_B4,
                info = GarviTraInfo.PILL_LATE_1A_B4
            ),
            GarviTra(
                emoji = "\uD83D\uDDD3",
                question = if (isOptAdvice()) GarviTraQuestion.PILL_LATE_1A_F1 else GarviTraQuestion.PILL_LATE_1A_F1_ALT,
                answer1 = GarviTraAnswer.PILL_LATE_1A_F1, info = if (isOptAdvice()) GarviTraInfo.PILL_LATE_1A_F1 else getMissedInfoF1Alt(),
                link = GarviTraLink.LINK_EDUCATOR,
                link2 = GarviTraLink.LINK_BOOK
            )
        )
    }

    /**
     * Only two cards are built, with no advice-dependent final card, so this list never reads the
     * advice flag.
     */
    fun getNewPillLate1b(): List<GarviTra> {
        return listOf(
            GarviTra(
                emoji = "\uD83D\uDE30",
                question = GarviTraQuestion.PILL_LATE_1B_A4,
                answer1 = GarviTraAnswer.PILL_LATE_1B_A4,
                info = GarviTraInfo.PILL_LATE_1B_A4
            ),
            GarviTra(
                question = GarviTraQuestion.PILL_LATE_1B_B3,
                answer1 = GarviTraAnswer.PILL_LATE_1B_B3,
                info = GarviTraInfo.PILL_LATE_1B_B3
            )
        )
    }

    fun getNewPillLate3(): List<GarviTra> {
        return listOf(
            GarviTra(
                emoji = "\uD83D\uDE30",
                question = GarviTraQuestion.PILL_LATE_3_A4,
                answer1 = GarviTraAnswer.PILL_LATE_3_A4,
                info = GarviTraInfo.PILL_LATE_3_A4
            ),
            GarviTra(
                question = GarviTraQuestion.PILL_LATE_3_B4,
                answer1 = GarviTraAnswer.PILL_LATE_3_B4,
                info = GarviTraInfo.PILL_LATE_3_B4
            ),
            GarviTra(
                emoji = "\uD83D\uDDD3",
                question = if (isOptAdvice()) GarviTraQuestion.PILL_LATE_3_F1 else GarviTraQuestion.PILL_LATE_3_F1_ALT,
                answer1 = GarviTraAnswer.PILL_LATE_3_F1, info = if (isOptAdvice()) GarviTraInfo.PILL_LATE_3_F1 else getMissedInfoF1Alt(),
                link = GarviTraLink.LINK_EDUCATOR,
                link2 = GarviTraLink.LINK_BOOK
            )
        )
    }

    fun hasEvent(date: Date, event: CalendarDayEvent): Boolean {
        return calendarBO.hasSpecificEvent(date, event)
    }

    /**
     * Steps back one calendar day before checking, so a date on the 10th checks the 9th.
     */
    fun hasEventYesterday(date: Date, event: CalendarDayEvent): Boolean {
        val yesterday = date.addDays(-1)
        return hasEvent(yesterday, event)
    }


    fun isCombination(): Boolean {
        return storageInfoBC.isCombinationPill()
    }

    /**
     * Returns true when either calendarBO check for an upcoming event passes for this date.
     */
    fun isNewPillLateFlow(date: Date): Boolean {
        return (calendarBO.hasSpecificEvent(date, CalendarDayEvent.UPCOMING_EVENT) || calendarBO.hasThisEventOnlyInThePast(date, CalendarDayEvent.UPCOMING_EVENT))
    }

    fun isPlaceboWeek(date: Date): Boolean {
        return pillBO.hasPlacebo(date)
    }

    fun markAsUnprotectedUntil7DaysAfterUpcoming(date: Date) {
        // Writes nothing when no cycle is found for the date or when that cycle has no end date.
        calendarBO.getCycle(date)?.let { cycle ->

            val newEndDateOfTheCycle = cycle.endDate ?: return

            // Unprotected from the given day through the end of the cycle
            val current = date.toCalendar()
            // The isSameDay check makes the end date inclusive even when the times of day differ.
            // With the date on the 5th and the cycle ending on the 10th, this loop marks the 5th
            // through the 10th. If the date falls after the end date, this loop writes nothing,
            // but the second loop still runs.
            while (current.time.before(newEndDateOfTheCycle) || current.time.isSameDay(newEndDateOfTheCycle)) {
                this.createUnprotectedEvent(current.time)
                current.addDays(1)
            }

            // and the first 7 days of the next cycle
            val nextCycleDay = newEndDateOfTheCycle.toCalendar()
            nextCycleDay.addDays(1)

            // Built from a fresh Calendar, so advancing nextCycleDay in the loop below does not
            // move this bound.
            val lastUnprotectedDay = nextCycleDay.time.toCalendar()
            lastUnprotectedDay.addDays(6)

            // The loop advances nextCycleDay, not lastUnprotectedDay, and stops once it passes
            // lastUnprotectedDay; with the cycle ending on the 10th this marks the 11th through the 17th.
            while (lastUnprotectedDay.time.after(nextCycleDay.time) || lastUnprotectedDay.time.isSameDay(nextCycleDay.time)) {
                this.createUnprotectedEvent(nextCycleDay.time)
                nextCycleDay.addDays(1)
            }
        }
    }

    fun markAsMissed(date: Date) {
        // cycleId is null when no cycle covers the date, and it is passed on as null.
        val cycleId = calendarBO.getCycle(date)?.id
        this.calendarBO.createEvent(
            cycleId,
            date,
            CalendarDayEvent.MISSED,
            CalendarDayEventCategory.BC,
            BcType.PILL
        )
        // Each call writes one event and one log, so calling it twice for the same date would add
        // both a second time.
        this.calendarBO.createLog(date, EmojiType.MISSED_PILL.emoji)
    }

    /**
     * This function could return these values:
     *  PILL_3_B1
     *  PILL_2A_B1
     * or null when no pill is stored.
     */
    fun pill1bDecision(date: Date): GarviTraQuestion? {
        // The second value of the pair is treated as the week number in the checks below.
        val dayAndWeek = this.calendarBO.getCycleDayAndWeek(date)
        // Both cycle queries run before the pill check, so they happen even when the method
        // returns null.
        val hasPlaceboThisCycle = this.pillBO.hasPlaceboInCurrentCycle(date)
        val hasBreakWeekThisCycle = this.pillBO.hasBreakWeekInCurrentCycle(date)
        val pill = this.storageInfoBC.pill ?: return null
        // Example: a 21-pill pack in week 3, with a non-continuous break and a break week in this
        // cycle, returns PILL_3_B1, while the same pack in week 2 falls through to PILL_2A_B1.
        if (dayAndWeek.second == 3 && (pill.pillInPack == Pill.PILL_21 || pill.pillInPack == Pill.PILL_28)) {
            if ((pill.isNoContinuosBreak() || pill.isNoContinuosPlacebo()) &&
                (hasBreakWeekThisCycle || hasPlaceboThisCycle)
            ) {
                return GarviTraQuestion.PILL_3_B1
            }
        }
        // For a 91-pill pack, only week 12 triggers this result, and the same two requirements
        // apply: a non-continuous break or placebo, plus a break or placebo week in this cycle.
        if (pill.pillInPack == Pill.PILL_91 &&
            dayAndWeek.second == 12 &&
            (pill.isNoContinuosPlacebo() || pill.isNoContinuosBreak()) &&
            (hasBreakWeekThisCycle || hasPlaceboThisCycle)
        ) {
            return GarviTraQuestion.PILL_3_B1
        }
        // Returned for every other pack size and week combination, and also when the pack
        // qualifies but no break or placebo week is found in this cycle.
        return GarviTraQuestion.PILL_2A_B1
    }

    fun pillMarkAsDoublePillActive(date: Date) {
        // The cycle is looked up for the given date, but the event is written on the following
        // day, so across a cycle boundary the stored id belongs to the earlier day's cycle.
        val cycleId = calendarBO.getCycle(date)?.id
        // Double pill is active only for the next day
        this.calendarBO.createEvent(
            cycleId,
            date.addDays(1),
            CalendarDayEvent.ACTIVE_DOUBLE_PILL,
            CalendarDayEventCategory.BC,
            BcType.PILL
        )
    }
    fun isNewPill1BQuestions(date: Date
    ): Boolean {
        // True when an upcoming event is on the date itself or on the day before it.
        return hasEvent(date, CalendarDayEvent.UPCOMING_EVENT) || hasEventYesterday(date, CalendarDayEvent.UPCOMING_EVENT)
    }

    fun pillMarkAsUnprotectedAndMissedUpcomingUntilToday(date: Date) {
        // Only the loop bound is normalized to the start of the day, while the event search below
        // uses the date as given.
        val today = date.startOfDay()
        val calendarToday = today.toCalendar()
        // Takes the first UPCOMING_EVENT in whatever order getEventsInRange returns, from the
        // window starting 8 days before the date.
        val upcomingDate = searchEventRange(date).find {
            it.event == CalendarDayEvent.UPCOMING_EVENT.event
        }?.toDate()?.startOfDay()?.toCalendar()

        if (upcomingDate != null) {
            // Both ends are inclusive. Example: with an upcoming event on the 3rd and a date of
            // the 6th, the 3rd through the 6th each get an unprotected event, a missed event and a
            // log. When no upcoming event is found, nothing is written.
            while (upcomingDate.time.before(calendarToday.time) || upcomingDate.time.isSameDay(calendarToday.time)) {
                this.createUnprotectedEvent(upcomingDate.time)
                this.createMissedEvent(upcomingDate.time)
                upcomingDate.addDays(1)
            }
        }
    }

    private fun searchEventRange(selectedDate: Date): List<CalendarInfo> {
        // The start keeps the time of day of selectedDate, so for the 20th the range runs from the
        // 12th at that time through the 20th.
        val start = selectedDate.toCalendar()
        start.addDays(-8)
        return this.calendarBO.getEventsInRange(
            start.time,
            selectedDate
        )

    }

    /**
     * The check is made against the current clock, not against the cycle.
     */
    fun is8DaysAgo(date: Date): Boolean {
        val selected = date.startOfDay()

        // Example: if today is the 20th, the bound is the start of the 12th, so the 12th and the
        // 5th return true and the 13th returns false.
        val amountRange =
            Calendar.getInstance().apply { addDays(-8) }.time.startOfDay()
        // The after check uses the raw date, and the same-day check uses the normalized one.
        return amountRange.after(date) || amountRange.isSameDay(selected)
    }

    /**
     * Unlike markAsMissed, this passes no cycle id and writes the log before the event.
     */
    private fun createMissedEvent(date: Date) {
        this.calendarBO.createLog(
            date,
            EmojiType.MISSED_PILL.emoji
        )
        this.calendarBO.createEvent(
            null, date, CalendarDayEvent.MISSED, CalendarDayEventCategory.BC, BcType.PILL
        )
    }

    /**
     * The unprotected-range event is stored under the FERTILE category with no cycle id, and each
     * call adds another event even if one already exists for that day.
     */
    private fun createUnprotectedEvent(date: Date) {
        this.calendarBO.createEvent(
            null, date, CalendarDayEvent.BC_USER_UNPROTECTED_RANGE, CalendarDayEventCategory.FERTILE, BcType.PILL
        )
    }

}
