/*
 * Records ring-related calendar entries and picks which lists of GarviTra entries to show for a
 * missed or late ring. Each decision method reads state from CalendarBO: events on given days,
 * cycle boundaries and cycle day. It also reads the stored continuous and advice settings from
 * OnboardingRepository. These reads happen on every call rather than once, so a change to the
 * stored settings shows up in the next list built. The event methods write through CalendarBO, and
 * isTheFirstTimeInMMFlow later reads those MISSED events back.
 */
package com.nortanix.android.planned.model.bo.missed

import app.storage.OnboardingRepository
import app.ui.extensions.addDays
import app.ui.extensions.isSameDay
import app.ui.extensions.toCalendar
import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.CalendarDayEventCategory
import com.nortanix.android.planned.model.bo.CalendarBO
import com.nortanix.android.planned.model.dao.GarviTra
import com.nortanix.android.planned.model.dao.GarviTraAnswer
import com.nortanix.android.planned.model.dao.GarviTraInfo
import com.nortanix.android.planned.model.dao.GarviTraLink
import com.nortanix.android.planned.model.dao.GarviTraQuestion
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.model.view.calendar.EmojiType
import io.reactivex.Single
import java.util.Date

/**
 * Holds no state of its own. Every answer depends on what the two injected objects return at the
 * moment of the call.
 */
class RingGarviTraBO(private val storageInfoBC: OnboardingRepository, private val calendarBO: CalendarBO) {
    /** Variables and Validators */
    private fun getMissedInfoF1Alt():GarviTraInfo{
        // Used as the info of every F1 entry whenever isOptAdvice() is false.
        return GarviTraInfo.F1_OPT_OUT
    }

    /**
     * For a date of the 10th, this checks the 10th and then the 9th for an UPCOMING_EVENT.
     */
    private fun hasUpcomingTodayOrYesterday(date: Date) : Boolean{
        val eventUE = CalendarDayEvent.UPCOMING_EVENT
        val tempDate = date.toCalendar()
        // The result is discarded and tempDate.time is read afterwards, so this relies on addDays
        // shifting the Calendar in place.
        tempDate.addDays(-1)
        if ((calendarBO.hasSpecificEvent(date, eventUE)) ||
                    (calendarBO.hasSpecificEvent(tempDate.time, eventUE)))
        {
            return true
        }

        return false
    }
    
    /**
     * A null ring counts as non-continuous, which sends callers to the non-continuous branches.
     */
    private fun isContinuous() = storageInfoBC.ring?.isContinuos() ?: false

    private fun isOptAdvice() = storageInfoBC.isAdvice()

    /** Events */
    fun createEvent(date: Date, event: CalendarDayEvent, category: CalendarDayEventCategory){
        // Every event written here is tagged BcType.RING. The caller chooses only the event and
        // its category.
        calendarBO.createEvent(null, date = date, event = event, category = category,
            type = BcType.RING)
    }

    fun createMissedEvent(date: Date){
        // The log is written before the MISSED event. isTheFirstTimeInMMFlow later looks up MISSED
        // events like this one.
        calendarBO.createLog(date, EmojiType.NO_RING.emoji)
        calendarBO.createEvent(null, date = date, event = CalendarDayEvent.MISSED,
            category = CalendarDayEventCategory.BC, type = BcType.RING)
    }
    fun markUnprotectedUntilNextUpcoming(date: Date){
        // Does nothing when the next cycle's start carries no UPCOMING_EVENT.
        val nextUpcomingDate = getNextUpcomingDate(date) ?: return
        val tempCalendar = date.toCalendar()
        // Marks the start day and each following day, but not the upcoming date itself. With a
        // start on the 1st and an upcoming date on the 4th, the 1st, 2nd and 3rd are marked. If
        // date is not before the upcoming date, the loop does not run.
        while(tempCalendar.time.before(nextUpcomingDate)){
            val fertileDate = tempCalendar.time
            createEvent(fertileDate, CalendarDayEvent.BC_USER_UNPROTECTED_RANGE,
                CalendarDayEventCategory.FERTILE)
            tempCalendar.addDays(1)
        }
    }

    /** Functions*/
    fun ringLate0Decision(date: Date): Single<List<GarviTra>> = Single.fromCallable {
        // Order matters: an upcoming event today or yesterday leads to the Late 6 list even when
        // the ring is continuous.
        return@fromCallable when{
            hasUpcomingTodayOrYesterday(date) -> getRingLate6Questions()
            isContinuous() -> getRingLate2Questions()
            else -> getRingLate4Questions()
        }
    }

    fun decisionRing1(date: Date) : GarviTraQuestion{
        // A date with no cycle leaves cycleEnd null. In that case only the continuous check or the
        // 2B fallback can match.
        val cycleEnd = calendarBO.getCycle(date)?.endDate

        return when{
            // A continuous ring always leads to 2B, whatever the cycle end.
            isContinuous() -> GarviTraQuestion.RING2B_B6
            // With a non-continuous ring, only the day before the cycle's last day leads to 2A. For
            // a length of 28 that is day 27, and every other day falls through to 2B.
            cycleEnd != null && date.addDays(1) isSameDay cycleEnd -> GarviTraQuestion.RING2A_B6
            else -> GarviTraQuestion.RING2B_B6
        }
    }

    fun decisionRing4(date: Date?): GarviTraQuestion{
        // Without a date, no cycle day can be looked up, so 4B is the default.
        if(date == null){
            return GarviTraQuestion.RING_4B_D4
        }
        val cycleInfo = calendarBO.getCycleDayAndWeek(date)
        val (cycleDay, _) = cycleInfo
        // Cycle days 1 through 4 lead to 4A. Day 5 and any later day lead to 4B.
        return when(cycleDay){
            in 1..4 -> GarviTraQuestion.RING_4A_D3
            else -> GarviTraQuestion.RING_4B_D4
        }
    }

    fun getNextUpcomingDate(date: Date) : Date?{
        // Returns the next cycle's start only if that day holds an UPCOMING_EVENT, and null
        // otherwise, including when no next cycle exists.
        val nextCycle = calendarBO.getNextCycle(date)
        nextCycle?.startDate?.let{
            if(calendarBO.hasSpecificEvent(it, CalendarDayEvent.UPCOMING_EVENT)){
                return it
            }
        }
        return null
    }

    fun getRing2aQuestions() : List<GarviTra>{
        // The first entry carries info and no second answer. The second entry offers two answers,
        // one leading on to ring 4 and one to 3A.
        return arrayOf(
            GarviTra("\uD83D\uDC8D", GarviTraQuestion.RING2A_B6, GarviTraAnswer.RING2A_B6,
                GarviTraInfo.RING2A_B6, null),
            GarviTra("\uD83E\uDD14", GarviTraQuestion.RING3_C2, GarviTraAnswer.RING3_C2_TO_RING_4,
                answer2 = GarviTraAnswer.RING3_C2_TO_RING3A)
        ).toList()
    }

    fun getRing2bQuestions() : List<GarviTra>{
        // The second entry's question and info both switch on isOptAdvice(). Both links are
        // attached either way.
        return arrayOf(
            GarviTra("\uD83D\uDC8D", GarviTraQuestion.RING2B_B6, GarviTraAnswer.RING2B_B6,
                GarviTraInfo.RING2B_B6, null),
            GarviTra("\uD83D\uDDD3", if(isOptAdvice()) GarviTraQuestion.RING2B_F1 else GarviTraQuestion.RING2B_F1_ALT,
                GarviTraAnswer.RING2B_F1,
                info = if(isOptAdvice()) GarviTraInfo.RING2B_F1 else getMissedInfoF1Alt(),
                answer2 = null,
                link = GarviTraLink.LINK_EDUCATOR,
                link2 = GarviTraLink.LINK_BOOK)

        ).toList()
    }

    fun getRing3aQuestions() : List<GarviTra>{
        // Same two-entry shape as the 2B list: a fixed first entry, then an F1 entry that switches
        // on isOptAdvice().
        return arrayOf(
            GarviTra("\uD83D\uDDD3\uFE0F",
                GarviTraQuestion.RING3A_D2, GarviTraAnswer.RING3A_D2, GarviTraInfo.RING3A_D2),
            GarviTra("\uD83D\uDDD3\uFE0F", if(isOptAdvice()) GarviTraQuestion.RING3A_F1 else GarviTraQuestion.RING3A_F1_ALT,
                GarviTraAnswer.RING3A_F1,
                if(isOptAdvice()) GarviTraInfo.RING3A_F1 else getMissedInfoF1Alt(),
                link = GarviTraLink.LINK_EDUCATOR,
                link2 = GarviTraLink.LINK_BOOK)
        ).toList()
    }

    fun getRing4aQuestions() : List<GarviTra>{
        // The F1 entry switches its question and info on isOptAdvice(), as in the 2B and 3A lists.
        return arrayOf(
            GarviTra("\uD83D\uDDD3",
                GarviTraQuestion.RING_4A_D3, GarviTraAnswer.RING_4A_D3, GarviTraInfo.RING_4A_D3),
            GarviTra("\uD83D\uDDD3", if(isOptAdvice()) GarviTraQuestion.RING_4A_F1 else GarviTraQuestion.RING_4A_F1_ALT,
                GarviTraAnswer.RING_4A_F1, if(isOptAdvice()) GarviTraInfo.RING_4A_F1 else getMissedInfoF1Alt(),
                link = GarviTraLink.LINK_EDUCATOR,
                link2 = GarviTraLink.LINK_BOOK)
        ).toList()
    }

    fun getRing4bQuestions() : List<GarviTra>{
        // Mirrors the 4A list, using the 4B question, answer and info values.
        return arrayOf(
            GarviTra("\uD83D\uDDD3",
                GarviTraQuestion.RING_4B_D4, GarviTraAnswer.RING_4B_D4, GarviTraInfo.RING_4B_D4),
            GarviTra("\uD83D\uDDD3", if(isOptAdvice()) GarviTraQuestion.RING_4B_F1 else GarviTraQuestion.RING_4B_F1_ALT,
                GarviTraAnswer.RING_4B_F1, if(isOptAdvice()) GarviTraInfo.RING_4B_F1 else getMissedInfoF1Alt(),
                link = GarviTraLink.LINK_EDUCATOR,
                link2 = GarviTraLink.LINK_BOOK)
        ).toList()
    }

    fun getRingFellOutList(): List<GarviTra>{
        // The first entry offers two answers, one leading to 0A and one to 0B. The second entry
        // carries a single answer plus info.
        return arrayOf(
            GarviTra("\uD83D\uDE30", GarviTraQuestion.RING_0_A5, answer2 = GarviTraAnswer.RING_0_A5_TO_RING0A,
                answer1 = GarviTraAnswer.RING_0_A5_TO_RING0B),
            GarviTra("\uD83D\uDC8D", GarviTraQuestion.RING0B, answer1 = GarviTraAnswer.RING_0B_A,
                info = GarviTraInfo.RING0B)
        ).toList()
    }
    //Late 2
    fun getRingLate2Questions(): List<GarviTra>{
        // A single entry whose two answers lead to the Late 3A or Late 3B lists.
        return arrayOf(
            GarviTra("\uD83D\uDE30", GarviTraQuestion.RING_LATE_2_A7, answer2 = GarviTraAnswer.RING_LATE_2_A7_TO_3A,
                answer1 = GarviTraAnswer.RING_LATE_2_A7_TO_3B)
        ).toList()
    }
    //Late 3a
    fun getRingLate3AQuestion(): List<GarviTra>{
        // Like the other F1 entries, the second entry switches question and info on isOptAdvice().
        return arrayOf(
            GarviTra("\uD83D\uDC8D", GarviTraQuestion.RING_LATE_3A_B8, answer1 = GarviTraAnswer.RING_LATE_3A_B8, info =
                    GarviTraInfo.RING_LATE_3A_B8),
            GarviTra("\uD83D\uDDD3", if(isOptAdvice()) GarviTraQuestion.RING_LATE_3A_F1 else
                GarviTraQuestion.RING_LATE_3A_F1_ALT, answer1 = GarviTraAnswer.RING_LATE_3A_F1, info = if(isOptAdvice())
                    GarviTraInfo.RING_LATE_3A_F1 else getMissedInfoF1Alt(), link =
                GarviTraLink.LINK_EDUCATOR, link2 = GarviTraLink.LINK_BOOK)
        ).toList()
    }
    //Late 3b
    fun getRingLate3BQuestions(): List<GarviTra>{
        // A single entry with one answer and info, and no links.
        return arrayOf(
            GarviTra("\uD83D\uDC8D", GarviTraQuestion.RING_LATE_3B_B9, answer1 = GarviTraAnswer.RING_LATE_3B_B9, info =
                    GarviTraInfo.RING_LATE_3B_B9)
        ).toList()
    }
    //Late 4
    fun getRingLate4Questions() : List<GarviTra>{
        // Returned by ringLate0Decision for a non-continuous ring with no recent upcoming event.
        return arrayOf(
            GarviTra("\uD83D\uDE30", GarviTraQuestion.RING_LATE_4_A6, answer1 = GarviTraAnswer.RING_LATE_4_A6)
        ).toList()
    }
    //Late 6
    fun getRingLate6Questions(): List<GarviTra>{
        // Returned by ringLate0Decision when an upcoming event falls today or yesterday.
        return arrayOf(
            GarviTra("\uD83D\uDE30", GarviTraQuestion.RING_LATE_6_A6, answer1 = GarviTraAnswer.RING_LATE_6_A6),
            GarviTra("\uD83D\uDC8D", GarviTraQuestion.RING_LATE_6_B7, GarviTraAnswer.RING_LATE_6_B7,
                GarviTraInfo.RING_LATE_6_B7)
        ).toList()
    }

    fun isTheFirstTimeInMMFlow(date: Date): Boolean{
        // If either lookup returns null, the flow counts as first-time without comparing dates.
        val lastMissedEvent = calendarBO.getLastDayEventBaseOnDate(date, CalendarDayEvent.MISSED) ?: return true
        val lastTakenEvent = calendarBO.getLastDayEventBaseOnDate(date, CalendarDayEvent.TAKEN) ?: return true

        // With a MISSED event on the 3rd and a TAKEN event on the 5th, this returns true. If the
        // MISSED event were on the 6th, it would return false.
        return lastMissedEvent.before(lastTakenEvent)
    }
}
