/*
 * Chooses which profile module to show for the user's birth-control type and works out cycle
 * counters (weeks and days, years, months and days, pack number, used patches) from calendar
 * events. Nearly every query goes through CalendarBO: the latest event of a given kind relative to
 * a date, whether a date carries an event, and whether an event exists only in the past. PillBO
 * supplies pack sequencing for custom pills. getProfileModule reads the current time once and
 * stops early when an upcoming event lies only in the past. Otherwise it dispatches by type to
 * private helpers that test for break-week, placebo or hormone-window events.
 */
package com.nortanix.android.planned.model.bo.profile

import app.ui.extensions.addDays
import app.ui.extensions.countUnitsBetween
import app.ui.extensions.diffYearMonthDay
import app.ui.extensions.isSameDay
import app.ui.extensions.toCalendar
import app.ui.extensions.weekAndDayOffset
import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.bo.CalendarBO
import com.nortanix.android.planned.model.bo.PillBO
import com.nortanix.android.planned.model.onboarding.Pill
import com.nortanix.android.planned.model.onboarding.Ring
import com.nortanix.android.planned.model.profile.ProfileModule
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import java.util.Calendar
import java.util.Date

class ProfileModuleBO(
    private val calendarBO: CalendarBO,
    private val pillBO: PillBO
) {

    fun getDaysWeeksAndTotalWeeks(date: Date): Triple<Int, Int, Int> =
        calendarBO.getCycleDayAndWeek(date)

    /**
     * Yields null for a null or unhandled type. It also yields null for every type except PATCH
     * once the upcoming event lies only in the past, so patch users still get a module then.
     */
    fun getProfileModule(bcType: BcType?, pill: Pill?, ring: Ring?): ProfileModule? {
        // Captured once so the past-event check and the type helpers all judge the same instant.
        val date = Calendar.getInstance().time
        val hasUpcomingEventInPast = hasUpcomingEventInPast(date)

        if (hasUpcomingEventInPast && bcType != BcType.PATCH) {
            return null
        }

        return when (bcType) {
            BcType.PILL -> getPillProfileModule(pill, date)
            BcType.RING -> getRingProfileModule(date, ring)
            BcType.PATCH -> getPatchProfileModule(date)
            BcType.SHOT -> getShotProfileModule(date)
            BcType.IMPLANT -> getImplantProfileModule(date)
            BcType.IUD -> getIudProfileModule(date)
            else -> null
        }
    }

    fun getLastTakenDate(): Date? {
        val calendar = Calendar.getInstance()
        return calendarBO.getLastDayEventBaseOnDate(calendar.time, CalendarDayEvent.TAKEN)
    }

    /**
     * With no TAKEN event the given date itself comes back, even if an upcoming event exists.
     * Otherwise the later of the two is used, and a tie goes to the taken date because after() is
     * strict.
     */
    private fun getLastEventHappenedTakenOrUpcoming(date: Date): Date {
        val previousTaken = calendarBO.getLastDayEventBaseOnDate(date, CalendarDayEvent.TAKEN)
        val previousUpcoming =
            calendarBO.getLastDayEventBaseOnDate(date, CalendarDayEvent.UPCOMING_EVENT)

        if (previousTaken == null) {
            return date
        }

        if (previousUpcoming != null && previousUpcoming.after(previousTaken)) {
            return previousUpcoming
        }

        return previousTaken
    }

    /**
     * Calculate days of week and weeks to show on calendar off placebo/break for a PILL user
     */
    fun getWeekAndDaysForPillUsers(today: Date): Pair<Int, Int> {

        val lastTakenOrRemind = getLastEventHappenedTakenOrUpcoming(today)

        val days = today.countUnitsBetween(lastTakenOrRemind, unit = 1)

        // The loop never runs when days is zero or negative. For days 0 the result is therefore
        // (0, 7), and an exact multiple such as 14 gives (2, 7).
        var weeks = 0
        var descDays = 0
        while (descDays < days) {
            descDays += 7
            weeks++
        }

        // Rounds the day number up to whole weeks; the second value is the day within the last
        // week, 1..7. Example: day 10 gives descDays 14, so (2, 7 - 4 = 3).
        return Pair(weeks, 7 - (descDays - days))
    }

    fun getWeeksAndDays(date: Date): Pair<Int, Int> {
        val day = calendarBO.getLastDayEventBaseOnDate(date, CalendarDayEvent.TAKEN)
        // The offset is measured from the latest TAKEN event; with none, both values are zero.
        return if (day != null) day.weekAndDayOffset(date) else Pair(0, 0)
    }

    fun getYearsMonthsAndDays(date: Date): Triple<Int, Int, Int> {
        val day = calendarBO.getLastDayEventBaseOnDate(date, CalendarDayEvent.TAKEN)
        // The difference runs from the latest TAKEN event to the given date; with none, all three
        // parts are zero.
        return if (day != null) date.diffYearMonthDay(day) else Triple(0, 0, 0)
    }

    fun getProfileModulePillCustomContPack(
        bcType: BcType?,
        pill: Pill?
    ): Pair<Int, Int> {
        if (bcType == BcType.PILL) {
            pill?.run {
                if (isCustom()) {
                    // Pills without placebo; null when either count is unknown
                    val totalPacks = placeboInPack?.let { placebos -> pillInPack?.let { it - placebos } }
                    // totalPacks may be null here when a pill count is unknown; pillBO receives it
                    // unchanged.
                    val currentPackInWeeks =
                        pillBO.sequencePacksWithoutBreakWeek(totalPacks)

                    // The break's frequency wins over the placebo's, and 0 is used when neither is
                    // set. The value is returned as the second element unchanged.
                    val breakWeekOrPlacebo = breakDetails?.often ?: placebo?.often ?: 0
                    val weeksOffInWeeks = breakWeekOrPlacebo
                    val packAreYouNow = packAreYouNow ?: 0

                    // Example: sequence 3 and packAreYouNow 2 give 3 when the cycle has a break or
                    // placebo, and (3 - 1) + 2 = 4 when it does not. With a break and sequence 0,
                    // packAreYouNow is used as is.
                    val currentPack: Int = if (pillBO.hasCycleWithBreakOrPlacebo()) {
                        if (currentPackInWeeks == 0) packAreYouNow else currentPackInWeeks
                    } else {
                        (currentPackInWeeks - 1) + packAreYouNow
                    }
                    return Pair(currentPack, weeksOffInWeeks)
                }
            }
        }

        // Any non-pill type, null pill or non-custom pill falls through to (0, 0).
        return Pair(0, 0)
    }

    /**
     * Determine the profile module
     */

    private fun getPatchProfileModule(date: Date): ProfileModule {
        return if (isOnABreakWeek(date)) {
            ProfileModule.PATCH_BREAK
        } else
            ProfileModule.PATCH_NORMAL
    }

    private fun getIudProfileModule(date: Date): ProfileModule {
        return if (isOutOfHormones(date)) {
            ProfileModule.IUD_OUT_OF_HORMONES
        } else {
            ProfileModule.IUD_NORMAL
        }
    }

    private fun getImplantProfileModule(date: Date): ProfileModule {
        return if (isOutOfHormones(date)) {
            ProfileModule.IMPLANT_OUT_OF_HORMONES
        } else {
            ProfileModule.IMPLANT_NORMAL
        }
    }

    private fun getShotProfileModule(date: Date): ProfileModule {
        return if (isOutOfHormones(date)) {
            return ProfileModule.SHOT_OUT_OF_HORMONES
        } else {
            ProfileModule.SHOT_NORMAL
        }
    }

    private fun getCustomPillProfileModule(date: Date): ProfileModule {
        // Break is tested before placebo, so a day carrying both events reports the break module.
        return if (isOnABreakWeek(date)) {
            return ProfileModule.PILL_CUSTOM_CONT_BREAK
        } else if (isOnAPlacebo(date)) {
            ProfileModule.PILL_CUSTOM_CONT_PLACEBO
        } else
            ProfileModule.PILL_CUSTOM_CONT_NORMAL
    }

    private fun getContinuousOrNonContinuousPillProfileModule(date: Date): ProfileModule {
        return if (isOnABreakWeek(date)) {
            return ProfileModule.PILL_CONT_AND_NO_CONT_BREAK
        } else if (isOnAPlacebo(date)) {
            ProfileModule.PILL_CONT_AND_NO_CONT_PLACEBO
        } else
            ProfileModule.PILL_CONT_AND_NO_CONT_NORMAL
    }

    /**
     * Continuous and non-continuous pills are tested before custom; a null pill or one of none of
     * these kinds has no module.
     */
    private fun getPillProfileModule(pill: Pill?, date: Date): ProfileModule? = when {
        pill?.isContinuous() == true || pill?.isNoContinuous() == true -> {
            getContinuousOrNonContinuousPillProfileModule(date)
        }
        pill?.isCustom() == true -> {
            getCustomPillProfileModule(date)
        }
        else -> null
    }

    private fun getRingProfileModule(date: Date, ring: Ring?): ProfileModule {
        // A break week outranks the ring kind, and a null or non-monthly ring counts as weekly.
        return when {
            isOnABreakWeek(date) -> {
                ProfileModule.RING_BREAK
            }
            ring?.isMonthly() == true -> {
                ProfileModule.RING_MONTHLY
            }
            else -> {
                ProfileModule.RING_WEEKLY
            }
        }
    }

    private fun isOnABreakWeek(date: Date): Boolean {
        return calendarBO.hasSpecificEvent(date, CalendarDayEvent.BREAK_WEEK)
    }

    private fun isOnAPlacebo(date: Date): Boolean {
        return calendarBO.hasSpecificEvent(date, CalendarDayEvent.PLACEBO)
    }

    /**
     * True only when some BC_WINDOW event is found for the date but the date itself lacks one. A
     * user who never had a window is therefore never out of hormones.
     */
    private fun isOutOfHormones(date: Date): Boolean {
        val bcWindowEvent = calendarBO.getLastDayEventBaseOnDate(date, CalendarDayEvent.BC_WINDOW)

        return bcWindowEvent != null && !calendarBO.hasSpecificEvent(
            date, CalendarDayEvent.BC_WINDOW
        )
    }

    private fun hasTaken(date: Date): Boolean {
        return calendarBO.hasSpecificEvent(date, CalendarDayEvent.TAKEN)
    }

    private fun hasUpcomingEvent(date: Date): Boolean {
        return calendarBO.hasSpecificEvent(date, CalendarDayEvent.UPCOMING_EVENT)
    }

    private fun hasTakenOrUpcoming(date: Date) = hasTaken(date) || hasUpcomingEvent(date)

    private fun hasUpcomingEventInPast(date: Date): Boolean {
        return calendarBO.hasThisEventOnlyInThePast(
            date, CalendarDayEvent.UPCOMING_EVENT
        )
    }

    fun getUsedPatches(date: Date): Int {
        // Without a cycle for the date no patches are counted.
        val firstDate = calendarBO.getCycle(date)?.startDate ?: return 0
        val currentDate = firstDate.toCalendar()
        val lastDate = date.toCalendar()
        var patches = 0

        // The do-while always checks the cycle start day at least once and includes the target
        // date's own day. Example: a start on day 1, target on day 3, and TAKEN on days 1 and 3
        // count 2 patches.
        do {
            if (hasTakenOrUpcoming(currentDate.time)) patches++

            currentDate.addDays(1)
        } while (
            currentDate.time.before(lastDate.time) || currentDate.time.isSameDay(lastDate.time)
        )

        return patches
    }
}
