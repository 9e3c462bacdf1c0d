/*
 * Turns stored onboarding answers into request objects. toOnboardingRequest checks the shared
 * required fields, then picks one method-specific mapper by matching the stored method against
 * BcType values. Each nested mapper returns null when its own required answers are missing, which
 * leaves only that part of the request empty. Pill answers also yield a break kind and a
 * hormone-free day count for the custom section.
 */
package com.nortanix.android.planned.system

import app.ui.extensions.formatTimeShort
import app.ui.extensions.formatToZone
import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.onboarding.*
import com.nortanix.android.planned.model.request.onboarding.*

fun Pill.resolvePlaceboCount(): Int {
    val d = this.breakDetails
    // A custom or non-continuous break always counts as 7 days; otherwise the pack's placebo count
    // is used, or 0 when unknown. For example, placeboInPack 4 with no break details gives 4.
    return if (d?.isCustom == true || d?.isNoContinuous == true) {
        7
    } else {
        this.placeboInPack ?: 0
    }
}

fun Pill.breakKind(): String {
    val d = this.breakDetails
    // Break details are checked first, so a pill with both a custom break and a custom placebo
    // reports nopill.
    if (d?.isCustom == true || d?.isNoContinuous == true) return "nopill"
    val p = this.placebo
    if (p?.isCustom() == true || p?.isNoContinuous() == true) return "placebo"
    return "none"
}

fun Pill.toPillCustomRequest(): PillCustomRequest? {
    val id = this.id
    // A pill that already has an id yields no custom request.
    if (id == null) {
        // Only built when the pill has no id yet; requires activePills
        val active = activePills ?: return null
        // For example, a pill without an id whose break is non-continuous sends hormoneFreeMethod
        // nopill and 7 hormone-free days.
        return PillCustomRequest(
            activePills = active,
            hormoneFreeMethod = breakKind(),
            type = kindString,
            hormoneFreeDays = resolvePlaceboCount()
        )
    } else {
        id.toInt()
        return null
    }
}

/**
 * Null when takeIt is unset; the other answers are passed through even when null.
 */
fun BreakDetails.toBreakDetailsRequest(): BreakDetailsRequest? {
    return BreakDetailsRequest(
        takeIt = this.takeIt ?: return null,
        often = this.often,
        currentlyOn = this.currentlyOn,
        day = this.day
    )
}

/**
 * Null without an implanted date; the brand id is passed as is.
 */
fun IUD.toIudRequest(): IUDRequest? { return IUDRequest(
    date = this.implantedDate?.let { formatTimeShort(it) } ?: return null,
    brandId = this.id
) }

fun Implant.toImplantRequest(): ImplantRequest? { return ImplantRequest(
    date = this.dateImplant?.let { formatTimeShort(it) } ?: return null
) }

fun Onboarding.toOnboardingRequest(): OnboardingRequest? {
    val fentaViaMethod =  this.general?.fentaViaMethod
    // Null if the id, start date, first-use date or any of the three general answers is missing;
    // period answers are optional.
    val onboarding = OnboardingRequest(
        id = this.id ?: return null,
        startDate = this.startDate?.let { formatTimeShort(it) } ?: return null,
        endDate = this.endDate?.let { formatTimeShort(it) },
        createdAt = this.dateUserStartedUsingApp?.let { formatToZone(it) } ?: return null,
        type = fentaViaMethod,
        general = GeneralRequest(
            useAppFor = this.general?.currentMethod ?: return null,
            preventPregnancy = this.general?.adviceAvoidPregnancy ?: return null,
            interestInfoFentaVia = this.general?.interestInfoFentaVia ?: return null
        ),
        period = this.periodQuestion?.let {
            PeriodRequest(
                predictability = it.predictability,
                frequency = it.experiencePeriod,
                lastLength = it.periodsLastDays,
                lastStartDate = it.startDate?.let { formatTimeShort(it) },
                lastEndDate = it.endDate?.let { formatTimeShort(it) }
            )
        }
    )
    // Only the sub-request for the chosen method is attached; an unmatched method leaves all of
    // them unset.
    if (fentaViaMethod == BcType.SHOT.type) {
        onboarding.shot = this.shot?.toShotRequest()
    } else if (fentaViaMethod == BcType.IMPLANT.type) {
        onboarding.implant = this.implant?.toImplantRequest()
    } else if (fentaViaMethod == BcType.IUD.type) {
        onboarding.iud = this.iud?.toIudRequest()
    } else if (fentaViaMethod == BcType.RING.type) {
        onboarding.ring = this.ring?.toRingRequest()
    } else if (fentaViaMethod == BcType.PATCH.type) {
        onboarding.patch = this.patch?.toPatchRequest()
    } else if (fentaViaMethod == BcType.PILL.type) {
        onboarding.pill = this.pill?.toPillRequest()
    }
    return onboarding
}

/**
 * Needs both the weekday and the wearing answer, otherwise null.
 */
fun Patch.toPatchRequest(): PatchRequest? { return PatchRequest(
    dayOfWeek = this.dayOfWeek ?: return null,
    wearingPatch = this.wearingPatch ?: return null,
    currentlyOn = this.currentlyOn,
    takeWeekOffBreak = this.takeWeekOffBreak
) }

/**
 * Never null itself; each nested part is null when its own required answers are missing.
 */
fun Pill.toPillRequest(): PillRequest = PillRequest(
    id = this.id,
    packAreYouNow = this.packAreYouNow,
    placebo = this.placebo?.toPlaceboRequest(),
    pillToday = this.pillToday?.toPillTodayRequest(),
    breakDetails = this.breakDetails?.toBreakDetailsRequest(),
    custom = this.toPillCustomRequest()
)

/**
 * Null unless both week and day are known.
 */
fun PillToday.toPillTodayRequest(): PillTodayRequest? { return PillTodayRequest(
    week = this.week ?: return null,
    day = this.day ?: return null
) }

fun Placebo.toPlaceboRequest(): PlaceboRequest? { return PlaceboRequest(
    takeIt = this.takeIt ?: return null,
    often = this.often
) }

/**
 * Null without how often the ring is put in or whether it is worn now.
 */
fun Ring.toRingRequest(): RingRequest? { return RingRequest(
    often = this.oftenPut ?: return null,
    last_day_of_week = this.lastDayOfWeek,
    lastDayOfMonth = this.lastDayOfMonth,
    currentlyWearing = this.currentlyWearing ?: return null,
    dateCurrentPlaced = this.dateCurrentPlaced?.let { formatTimeShort(it) },
    weekOffGetPeriod = this.weekOffGetPeriod
) }

fun Shot.toShotRequest(): ShotRequest? { return ShotRequest(
    date = this.shotDate?.let { formatTimeShort(it) } ?: return null
) }

/**
 * Onboardings that fail the required-field checks are left out; the rest keep their order.
 */
fun List<Onboarding>.toOnboardingRequests(): List<OnboardingRequest> {
    return mapNotNull { it.toOnboardingRequest() }
}
