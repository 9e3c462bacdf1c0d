/*
 * Builds the question lists for a patch that fell off or was changed late, and applies the
 * calendar changes for skipping the break week. Each GarviTra entry pairs a question with an
 * answer, optionally adding info and two links. The final F1 entries switch to alternate question
 * and info variants when the stored advice flag is off. isPatch2a and newPatchLate1Decicion read
 * the calendar to decide which branch applies. skipBreakWeekAndRemoveFutureCycle edits the
 * calendar through CalendarBO and PeriodAndFertileWindowBO.
 */
package com.nortanix.android.planned.model.bo.missed

import app.storage.OnboardingRepository
import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.CalendarDayEventCategory
import com.nortanix.android.planned.model.bo.CalendarBO
import com.nortanix.android.planned.model.bo.PeriodAndFertileWindowBO
import com.nortanix.android.planned.model.dao.GarviTra
import com.nortanix.android.planned.model.dao.GarviTraAnswer
import com.nortanix.android.planned.model.dao.GarviTraInfo
import com.nortanix.android.planned.model.dao.GarviTraLink
import com.nortanix.android.planned.model.dao.GarviTraQuestion
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import java.util.Date

class PatchGarviTraBO(private val storageInfoBC : OnboardingRepository, private val calendarBO: CalendarBO, private val perioBO: PeriodAndFertileWindowBO) {

	/**
	 * When advice is off, every F1 entry shares this opt-out info, while each keeps its own _ALT
	 * question.
	 */
	private fun getMissedInfoF1Alt() = GarviTraInfo.F1_OPT_OUT
	/**
	 * The flag is read on each call, so a list follows the flag's value when it is built, not when
	 * this object was created.
	 */
	private fun isOptAdvice() = storageInfoBC.isAdvice()

	/**
	 * A single entry whose two answers lead on to the 0B or 0A follow-up.
	 */
	fun getListPatch0Questions(): MutableList<GarviTra> {
		return mutableListOf(
			GarviTra("\uD83D\uDE30",
				GarviTraQuestion.PATCH_FELL_OFF_0_A8,
				GarviTraAnswer.PATCH_FELL_OFF_0_A8_TO_PATCH_0B,
				answer2 = GarviTraAnswer.PATCH_FELL_OFF_0_A8_TO_PATCH_0A
			)
		)
	}
	fun getListPatch0BQuestions(): MutableList<GarviTra> {
		return mutableListOf(
			GarviTra("\uD83D\uDCA0", GarviTraQuestion.PATCH_FELL_OFF_0B_B11, GarviTraAnswer.PATCH_FELL_OFF_0B_B11, GarviTraInfo.PATCH_FELL_OFF_0B_B11)
		)
	}
	fun getListPatch2aB10(): MutableList<GarviTra> {
		return mutableListOf(
			GarviTra("\uD83D\uDCA0", GarviTraQuestion.PATCH_FELL_OFF_2A_B10, GarviTraAnswer.PATCH_FELL_OFF_2A_B10),
			GarviTra(
				"\uD83D\uDDD3",
				if(isOptAdvice()) GarviTraQuestion.PATCH_FELL_OFF_2A_F1 else GarviTraQuestion.PATCH_FELL_OFF_2A_F1_ALT,
				GarviTraAnswer.PATCH_FELL_OFF_2A_F1,
				if(isOptAdvice()) GarviTraInfo.PATCH_FELL_OFF_2A_F1 else getMissedInfoF1Alt(),
				link = GarviTraLink.LINK_EDUCATOR,
				link2 = GarviTraLink.LINK_BOOK
			)
		)
	}
	fun getPatch2bB10(): MutableList<GarviTra> {
		return mutableListOf(
			GarviTra("\uD83D\uDCA0", GarviTraQuestion.PATCH_FELL_OFF_2B_B10, GarviTraAnswer.PATCH_FELL_OFF_2B_B10),
			GarviTra("\uD83D\uDDD3", GarviTraQuestion.PATCH_FELL_OFF_2B_C3, GarviTraAnswer.PATCH_FELL_OFF_2B_C3, GarviTraInfo.PATCH_FELL_OFF_2B_C3),
			GarviTra("\uD83D\uDDD3", if(isOptAdvice()) GarviTraQuestion.PATCH_FELL_OFF_2B_F1 else GarviTraQuestion.PATCH_FELL_OFF_2B_F1_ALT,
				GarviTraAnswer.PATCH_FELL_OFF_2B_F1,
				if(isOptAdvice()) GarviTraInfo.PATCH_FELL_OFF_2B_F1 else getMissedInfoF1Alt(),
				link = GarviTraLink.LINK_EDUCATOR,
				link2 = GarviTraLink.LINK_BOOK
			)
		)
	}

	/**
	 * Week 1 or 2 gives true. Week 3 gives true only when the stored patch is continuous; a null
	 * patch counts as false. Any other week, such as 4, gives false.
	 */
	fun isPatch2a(date: Date): Boolean {
		return when (calendarBO.getCycleDayAndWeek(date).second) {
			1,2 -> true
			3 -> storageInfoBC.patch?.isContinuous() ?: false
			else -> false
		}
	}
	fun getListNewPatchLate0(): MutableList<GarviTra> {
		return mutableListOf(
			GarviTra("\uD83D\uDE30", GarviTraQuestion.PATCH_LATE_0_A9, GarviTraAnswer.PATCH_LATE_0_A9)
		)
	}
	fun getListNewPatchLate2(): MutableList<GarviTra> {
		return mutableListOf(
			GarviTra("\uD83D\uDCA0", GarviTraQuestion.PATCH_LATE_2_B12, GarviTraAnswer.PATCH_LATE_2_B12, GarviTraInfo.PATCH_LATE_2_B12),
			GarviTra(
				"\uD83D\uDDD3",
				if(isOptAdvice()) GarviTraQuestion.PATCH_LATE_2_F1 else GarviTraQuestion.PATCH_LATE_2_F1_ALT,
				GarviTraAnswer.PATCH_LATE_2_F1,
				if(isOptAdvice()) GarviTraInfo.PATCH_LATE_2_F1 else getMissedInfoF1Alt(),
				link = GarviTraLink.LINK_EDUCATOR,
				link2 = GarviTraLink.LINK_BOOK
			)
		)
	}
	fun getListNewPatchLate4(): MutableList<GarviTra> {
		return mutableListOf(
			GarviTra("\uD83D\uDCA0", GarviTraQuestion.PATCH_LATE_4_B11, GarviTraAnswer.PATCH_LATE_4_B11, GarviTraInfo.PATCH_LATE_4_B11)
		)
	}

	/**
	 * An upcoming event yesterday or on the date itself chooses the B11 question. Otherwise B12 is
	 * chosen, so a plain date with neither event falls to B12.
	 */
	fun newPatchLate1Decicion(date: Date) =
		if (calendarBO.hasUpcomingYesterday(date) || calendarBO.hasSpecificEvent(date,
				CalendarDayEvent.UPCOMING_EVENT)) GarviTraQuestion.PATCH_LATE_4_B11
		else GarviTraQuestion.PATCH_LATE_2_B12

	/**
	 * Does nothing if the date has no cycle. Otherwise the current cycle's break-week events are
	 * removed first, even when the later steps stop early.
	 */
	fun skipBreakWeekAndRemoveFutureCycle(date: Date) {
		calendarBO.getCycle(date)?.id?.let {
			calendarBO.removeAllEventInCycle(it, CalendarDayEvent.BREAK_WEEK)
			val nextEventDate = calendarBO.getNextEventBaseOnData(date, CalendarDayEvent.UPCOMING_EVENT)
			// With no next upcoming event, or none tied to a cycle, the method returns after the
			// break-week removal alone.
			val nextCycle = calendarBO.getCycle(nextEventDate ?: return)?.id ?: return
			// If the next upcoming event falls in the same cycle, nothing is removed and no skip
			// event is created.
			if (it != nextCycle) {
				// The predicted period is removed by cycle id before the cycle and its events are
				// deleted.
				perioBO.removePredictionPeriod(nextCycle)
				calendarBO.removeCycleAndEvents(nextCycle)
				createSkipEvent(date)
			}
		}
	}

	/**
	 * The skip event is stored with no cycle id, so deleting a cycle leaves it in place.
	 */
	private fun createSkipEvent(date: Date) = calendarBO.createEvent(
		cycleId = null,
		date = date,
		event = CalendarDayEvent.SKIP_BREAK,
		category = CalendarDayEventCategory.BC,
		type = BcType.PATCH
	)

}
