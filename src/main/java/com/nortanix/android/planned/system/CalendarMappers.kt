/*
 * Maps calendar and cycle responses into app calendar models, and those models back into request
 * objects. Response mapping returns null for entries whose event data is missing or unrecognised.
 * Request mapping sends absent ids as empty strings, or gives null when a required id or date is
 * absent.
 */
package com.nortanix.android.planned.system

import app.ui.extensions.formatDateFull
import app.ui.extensions.formatTimeShort
import app.ui.extensions.startOfDay
import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.CalendarDayEventCategory
import com.nortanix.android.planned.model.calendar.CalendarCycleInfo
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.request.calendar.CalendarRequest
import com.nortanix.android.planned.model.request.calendar.CycleRequest
import com.nortanix.android.planned.model.response.calendar.CalendarResponse
import com.nortanix.android.planned.model.response.cycle.CycleResponse
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent

fun CalendarResponse.toCalendarInfo(type: BcType?): CalendarInfo? {
    // Null when the response has no event, no event type, or a type that CalendarDayEventCategory
    // does not recognise.
    val eventCategory = CalendarDayEventCategory.fromValue(this.event?.eventType ?: return null) ?: return null
    // Symptom entries keep their raw event string; any other category must match a known
    // CalendarDayEvent, whose own event value is stored.
    val e = if (eventCategory == CalendarDayEventCategory.SYMPTOMS)
        this.event?.event ?: return null
    else
        CalendarDayEvent.fromValue(this.event?.event ?: return null)?.event ?: return null

    // A cycle id is kept only for the six events listed; for example, a PERIOD_RANGE entry gets a
    // null cycleId.
    val cycleId =
        if (e in listOf(
                CalendarDayEvent.TAKEN.event,
                CalendarDayEvent.PLACEBO.event,
                CalendarDayEvent.BREAK_WEEK.event,
                CalendarDayEvent.BC_WINDOW.event,
                CalendarDayEvent.MISSED.event,
                CalendarDayEvent.UPCOMING_EVENT.event
            )
        ) this.cycleId
        else null
    // Period range and upcoming period entries drop the onboarding link; every other event keeps
    // it.
    val onboardingId = if (e == CalendarDayEvent.PERIOD_RANGE.event || e == CalendarDayEvent.UPCOMING_PERIOD.event) null else this.onboarding

    return CalendarInfo(
        id = this.id,
        date =  formatDateFull(this.date) ,
        event = e,
        eventType = eventCategory.category,
        bcType = type?.type,
        cycleId = cycleId,
        onboardingId = onboardingId,
        dateDate = this.date.startOfDay()
    )
}
/**
 * Null without an end date; the onboarding id and method type come from the caller, not the
 * response.
 */
fun CycleResponse.toCalendarCycleInfo(onboardingId: String?, type: BcType?): CalendarCycleInfo? {
    return CalendarCycleInfo(
        id = this.id,
        bcType = type?.type,
        endDate = this.endDate ?: return null,
        onboardingId = onboardingId,
        startDate = this.startDate
    )
}

// Convert app model → request DTO
fun CalendarInfo.toCalendarRequest(): CalendarRequest =
    CalendarRequest(
        id = id,
        onBoardingId = onboardingId ?: "",
        cycleId = cycleId ?: "",
        date = date,
        type = this.eventType,
        event = this.event
    )

// Convert app model → request DTO
fun CalendarCycleInfo.toCycleRequest(): CycleRequest? {
    // Null without an id or start date; a missing onboarding id is sent as an empty string and a
    // missing end date as null.
    return CycleRequest(
        id = this.id ?: return null,
        onboardingId = this.onboardingId ?: "",
        startDate = this.startDate?.let { formatTimeShort(it) } ?: return null,
        endDate = this.endDate?.let { formatTimeShort(it) }
    )

}
