/*
 * Converts onboarding network responses into the app's onboarding model, field by field, through
 * small extension functions. toOnboarding is the entry point: it builds the general and period
 * parts, then fills exactly one method-specific part chosen by the bcType string and leaves the
 * rest null. A record whose chosen part is missing yields null, and toOnboardingList drops such
 * records, so callers only get entries with their method data present.
 */
package com.nortanix.android.planned.system

import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.onboarding.BreakDetails
import com.nortanix.android.planned.model.onboarding.General
import com.nortanix.android.planned.model.onboarding.IUD
import com.nortanix.android.planned.model.onboarding.Implant
import com.nortanix.android.planned.model.onboarding.Onboarding
import com.nortanix.android.planned.model.onboarding.Patch
import com.nortanix.android.planned.model.onboarding.PeriodQuestion
import com.nortanix.android.planned.model.onboarding.Pill
import com.nortanix.android.planned.model.onboarding.PillToday
import com.nortanix.android.planned.model.onboarding.Placebo
import com.nortanix.android.planned.model.onboarding.Ring
import com.nortanix.android.planned.model.onboarding.Shot
import com.nortanix.android.planned.model.response.onboarding.IUDResponse
import com.nortanix.android.planned.model.response.onboarding.ImplantResponse
import com.nortanix.android.planned.model.response.onboarding.OnboardingGeneralResponse
import com.nortanix.android.planned.model.response.onboarding.OnboardingPeriodResponse
import com.nortanix.android.planned.model.response.onboarding.OnboardingResponse
import com.nortanix.android.planned.model.response.onboarding.PatchResponse
import com.nortanix.android.planned.model.response.onboarding.PillBreakDetailsResponse
import com.nortanix.android.planned.model.response.onboarding.PillPlaceboResponse
import com.nortanix.android.planned.model.response.onboarding.PillResponse
import com.nortanix.android.planned.model.response.onboarding.PillTodayResponse
import com.nortanix.android.planned.model.response.onboarding.RingResponse
import com.nortanix.android.planned.model.response.onboarding.ShotResponse

fun PillBreakDetailsResponse.toBreakDetails() = BreakDetails(
    takeIt = takeIt,
    day = day,
    currentlyOn = currentlyOn,
    often = often,
)

/**
 * The bcType passed in becomes General.fentaViaMethod, and preventPregnancy feeds
 * adviceAvoidPregnancy.
 */
fun OnboardingGeneralResponse.toGeneral(type: String?) = General(
    currentMethod = useAppFor,
    interestInfoFentaVia = interestInfoFentaVia,
    adviceAvoidPregnancy = preventPregnancy,
    fentaViaMethod = type
)

fun IUDResponse.toIud() = IUD(
    kind = kind,
    implantedDate = implantedDate,
    id = id
)

fun ImplantResponse.toImplant() = Implant(implantDate)

/**
 * Each when compares bcType with one BcType entry's type. On a match, a missing sub-response makes
 * `return null` exit the whole function instead of setting the field. For example, bcType equal to
 * BcType.PILL.type with pill null returns null. The same record with bcType equal to
 * BcType.RING.type needs only ring and keeps iud, implant, pill, patch and shot null.
 */
fun OnboardingResponse.toOnboarding(): Onboarding? {
    return Onboarding(
        id = id,
        dateUserStartedUsingApp = created,
        startDate = startDate,
        periodQuestion = period?.toPeriodQuestion(),
        general = general.toGeneral(bcType),
        endDate = endDate,
        iud = when (bcType) {
            BcType.IUD.type -> iud?.toIud() ?: return null
            else -> null
        },
        implant = when (bcType) {
            BcType.IMPLANT.type -> implant?.toImplant() ?: return null
            else -> null
        },
        pill = when (bcType) {
            BcType.PILL.type -> pill?.toPill() ?: return null
            else -> null
        },
        patch = when (bcType) {
            BcType.PATCH.type -> patch?.toPatch() ?: return null
            else -> null
        },
        ring = when (bcType) {
            BcType.RING.type -> ring?.toRing() ?: return null
            else -> null
        },
        shot = when (bcType) {
            BcType.SHOT.type -> shot?.toShot() ?: return null
            else -> null
        }
    )
}

/**
 * Records for which toOnboarding returns null are left out, so the result can be shorter than the
 * input; an empty list gives an empty list.
 */
fun List<OnboardingResponse>.toOnboardingList(): List<Onboarding> {
    return mapNotNull { it.toOnboarding() }
}

fun ShotResponse.toShot() = Shot(shotDate)

fun PatchResponse.toPatch() = Patch(
    currentlyOn = currentlyOn,
    dayOfWeek = dayOfWeek,
    takeWeekOffBreak = takeWeekOffBreak,
    wearingPatch = wearingPatch
)

fun RingResponse.toRing() = Ring(
    lastDayOfMonth = lastDayOfMonth,
    lastDayOfWeek = lastDayOfWeek,
    dateCurrentPlaced = dateCurrentPlaced,
    weekOffGetPeriod = weekOffGetPeriod,
    oftenPut = often,
    currentlyWearing = currentlyWearing
)

/**
 * Arguments are positional, so their order must match the Pill constructor; the second to fourth
 * values are fixed literals and are not taken from the response.
 */
fun PillResponse.toPill() = Pill(
    id,
    28,
    7,
    null,
    placebo?.toPlacebo(),
    breakDetails?.toBreakDetails(),
    packAreYouNow,
    pillToday?.toPillToday(),
    name
)

fun OnboardingPeriodResponse.toPeriodQuestion() = PeriodQuestion(
    experiencePeriod = frequency,
    endDate = lastEndDate,
    predictability = predictability,
    startDate = lastStartDate,
    periodsLastDays = lastLength
)

fun PillTodayResponse.toPillToday() = PillToday(
    day = day,
    week = week
)

/**
 * Returns null only when takeIt is "sometimes" and often is null or 0. For example, "sometimes"
 * with often 3, or any other takeIt with often null, still yields a Placebo.
 */
fun PillPlaceboResponse.toPlacebo(): Placebo? = if (takeIt == "sometimes" && (often == null || often == 0)) null else Placebo(
    takeIt = takeIt,
    often = often
)
