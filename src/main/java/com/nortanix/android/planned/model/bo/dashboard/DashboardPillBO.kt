/*
 * Chooses the home dashboard card for a pill user on a given date. getType loads the base-class
 * day information, and getPillScenario then reads that date's calendar event and hands off to a
 * helper for that event: double pill, break week, placebo, predicted period, unprotected range or
 * logged period. Each helper tries its own scenarios in a fixed order and falls back to default.
 * Every path ends in pillOnly, which builds a DashboardType from a PillImage: button labels,
 * button actions, message text and week/day text. Texts come from the ResourceProvider; pill kind
 * and opt-in state come from the OnboardingRepository.
 */
package com.nortanix.android.planned.model.bo.dashboard

import app.spot.ResourceProvider
import app.storage.OnboardingRepository
import com.nortanix.android.planned.model.bo.CalendarBO
import com.nortanix.android.planned.model.bo.PeriodAndFertileWindowBO
import com.nortanix.android.planned.model.dashboard.DashboardType
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.ui.home.dashboard.HomeAlertType
import com.nortanix.android.planned.ui.home.dashboard.PillImage
import com.spotontracker.R
import java.util.Date

/**
 * stringUtils resolves every string and label used in pillOnly and the message helpers,
 * storageInfoBC supplies the stored pill and opt-in flags, and calendarBO and periodBO are only
 * passed on to DashboardBO.
 */
class DashboardPillBO(val stringUtils: ResourceProvider, private val storageInfoBC: OnboardingRepository, calendarBO: CalendarBO, periodBO: PeriodAndFertileWindowBO) : DashboardBO(stringUtils, calendarBO, periodBO) {

    /**
     * The checks run in order and the first non-null result wins. The first day of a break week
     * (yesterday was not a break-week day) gives HP_PILL_8. Otherwise, an upcoming event in one to
     * three days gives HP_PILL_11. Otherwise default decides, and because default never returns
     * null, neither does this method.
     */
    private fun breakWeek(date: Date): DashboardType? {
        return isBreakWeekScenarioEight(date) ?: isBreakWeekScenarioEleven() ?: default(date)
    }

    /**
     * If another period is already predicted ahead, the card without buttons (HP_PILL_6_1) is
     * shown. Otherwise HP_PILL_6 is shown, which offers the period-ended action.
     */
    private fun checkForPeriodEventInFuture(): DashboardType {
        return if (getDashHasPeriodInFuture()) {
            pillOnly(PillImage.HP_PILL_6_1)
        } else {
            pillOnly(PillImage.HP_PILL_6)
        }
    }

    /**
     * Shared fallback for every branch. A missed pill yesterday takes priority, and then a placebo
     * week within four days is checked before a break week within four days.
     */
    private fun default(date: Date): DashboardType {
        var t = isScenarioDidnTakeYesterday(date)
        if (t  != null ) return t

        // Example: placebo week in 3 days and no future period gives HP_PILL_2, whose plural
        // message uses 3. A value of 0 or 5 is outside the 1..4 range and falls through.
        if ((getDashDaysUntilPlaceboWeek() in 1..4) && !getDashHasPeriodInFuture()) {
            return pillOnly(PillImage.HP_PILL_2)
        }

        // Reached only when the placebo check did not match, so a placebo week due within four
        // days hides a break week due within the same window.
        if ((getDashDaysUntilBreakWeek() in 1..4) && !getDashHasPeriodInFuture()) {
            return pillOnly(PillImage.HP_PILL_3)
        }

        return pillOnly(PillImage.HP_PILL_1)
    }

    /**
     * Reached for an active double-pill day. If that day also lies in the unprotected range, the
     * missed-pill card HP_PILL_15 is used; otherwise HP_PILL_17 is used, which shows the
     * unprotected message.
     */
    private fun doublePill(date: Date): DashboardType {
        return if (hasEventToday(date, CalendarDayEvent.BC_USER_UNPROTECTED_RANGE)) {
            pillOnly(PillImage.HP_PILL_15)
        } else {
            pillOnly(PillImage.HP_PILL_17)
        }
    }

    // Day within the current week of the cycle
    private fun getDay(): Int {
        val day = getDashCycleDay()
        val week = getDashCycleWeek()

        // Subtracts the days of the earlier weeks, which is the same as day - 7 * (week - 1).
        // Example: cycle day 10 in week 2 gives 7 - (14 - 10) = 3. A week of zero or less returns
        // the cycle day unchanged, and the result is not clamped.
        return if (week > 0) {
            (7 - (7 * week - day))
        } else {
            day
        }
    }

    /**
     * Only 1 selects the first new-pack text. Any other value, including the 2 drawn by
     * HP_PILL_13, selects the second.
     */
    private fun getNewPillPackDayMessage(dayCheck: Int): String {
        return if (dayCheck == 1) {
            stringUtils.getStringById(R.string.pill_dashboard_new_pack_message_1)
        } else {
            stringUtils.getStringById(R.string.pill_dashboard_new_pack_message_2)
        }
    }

    /**
     * The opt-in flag is read from storageInfoBC by the HP_PILL_16 branch at the time the card is
     * built. The two missed-pill helpers below follow the same pattern.
     */
    private fun getOptedMessageLatePillPack(optedIn: Boolean): String {
        return if (optedIn) {
            stringUtils.getStringById(R.string.pill_dashboard_late_for_new_pack_opt_in)
        } else {
            stringUtils.getStringById(R.string.pill_dashboard_late_for_new_pack_opt_out)
        }
    }

    private fun getOptedMessageMissedAPill(optedIn: Boolean): String {
        return if (optedIn) {
            stringUtils.getStringById(R.string.pill_dashboard_missed_a_pill_opt_in)
        } else {
            stringUtils.getStringById(R.string.pill_dashboard_missed_a_pill_opt_out)
        }
    }

    private fun getOptedMessageMissedPill(optedIn: Boolean): String {
        return if (optedIn) {
            stringUtils.getStringById(R.string.pill_dashboard_missed_pill_opt_in)
        } else {
            stringUtils.getStringById(R.string.pill_dashboard_missed_pill_opt_out)
        }
    }

    private fun getPillScenario(date: Date): DashboardType? {
        val eventByDate = getEventByDate(date)
        // The comparison uses the raw event value of CalendarDayEvent entries. A date with no
        // event (null) or with an unlisted event goes to default.
        return when (eventByDate?.event) {
            CalendarDayEvent.ACTIVE_DOUBLE_PILL.event -> doublePill(date)
            CalendarDayEvent.BREAK_WEEK.event -> breakWeek(date)
            CalendarDayEvent.PLACEBO.event -> placeboWeek(date)
            CalendarDayEvent.UPCOMING_PERIOD.event -> predictionPeriod(date)
            CalendarDayEvent.UPCOMING_EVENT.event -> pillOnly(PillImage.HP_PILL_13)
            CalendarDayEvent.TAKEN.event -> pillOnly(PillImage.HP_PILL_1)
            CalendarDayEvent.BC_USER_UNPROTECTED_RANGE.event -> unprotected(date)
            CalendarDayEvent.PERIOD_RANGE.event -> periodStarted(date)
            else -> default(date)
        }
    }

    /**
     * Returns an empty string when the cycle week is zero or less, so cards built with it show no
     * week/day line then. When a line is shown, its day comes from getDay, which counts from the
     * start of the week.
     */
    private fun getWeeksAndDaysInfo(): String {
        if (getDashCycleWeek() > 0) {
            return getDayInfo(R.string.week_x_day_y, getDashCycleWeek(), getDay())
        }
        return ""
    }

    /**
     * Returns a card only when yesterday was not a break-week day, that is, on the first break
     * day. Returning null lets breakWeek try the next scenario.
     */
    private fun isBreakWeekScenarioEight(date: Date): DashboardType? {
        return if (!hasEventYesterday(date, CalendarDayEvent.BREAK_WEEK)) {
            pillOnly(PillImage.HP_PILL_8)
        } else {
            null
        }
    }

    /**
     * Applies when the upcoming event is one to three days away and nothing is logged as taken in
     * the future. This is the same test as isPlaceboWeekScenarioSeven, but the card has break-week
     * info text.
     */
    private fun isBreakWeekScenarioEleven(): DashboardType? {
        val dashDaysUntilUpcomingEvent = getDashDaysUntilUpcomingEvent()
        if (dashDaysUntilUpcomingEvent in 1..3 && !getDashHasTakenInFuture()) {
            return pillOnly(PillImage.HP_PILL_11)
        }
        return null
    }

    /**
     * Matches the first placebo day only (yesterday was not a placebo day). That card offers the
     * skipped-placebos and period-started actions.
     */
    private fun isPlaceboScenarioFour(date: Date): DashboardType? {
        return if (!hasEventYesterday(date, CalendarDayEvent.PLACEBO)) {
            pillOnly(PillImage.HP_PILL_4)
        } else {
            null
        }
    }

    private fun isPlaceboWeekScenarioSeven(): DashboardType? {
        val dashDaysUntilUpcomingEvent = getDashDaysUntilUpcomingEvent()
        if (dashDaysUntilUpcomingEvent in 1..3 && !getDashHasTakenInFuture()) {
            return pillOnly(PillImage.HP_PILL_7)
        }
        return null
    }

    /**
     * Used by unprotected. When an active double pill also falls on today, it takes precedence
     * over the progestin check.
     */
    private fun isScenario15(date: Date): DashboardType? {
        return if (hasEventToday(date, CalendarDayEvent.ACTIVE_DOUBLE_PILL)) {
            pillOnly(PillImage.HP_PILL_15)
        } else {
            null
        }
    }

    private fun isScenario18(): DashboardType? {
        val pill = storageInfoBC.pill
        // A missing stored pill gives null rather than false, and comparing with true treats it as
        // not progestin, so the scenario returns null.
        return if (pill?.isProgestin() == true) {
            pillOnly(PillImage.HP_PILL_18)
        } else {
            null
        }
    }

    /**
     * When no pill was taken yesterday, combination pills get HP_PILL_14 and other pills get the
     * plain HP_PILL_1. When a pill was taken, null lets default go on to its later checks.
     */
    private fun isScenarioDidnTakeYesterday(date: Date): DashboardType? {
        return if (didntTakenYesterday(date)) {
            if (storageInfoBC.isCombinationPill()) {
                pillOnly(PillImage.HP_PILL_14)
            } else {
                pillOnly(PillImage.HP_PILL_1)
            }
        } else {
            null
        }
    }

    /**
     * A period that has ended, or one with another period predicted ahead, shows HP_PILL_6_1
     * without buttons. Only an ongoing period with none ahead offers the period-ended button.
     */
    private fun periodRange(): DashboardType {
        return if (getDashHasPeriodEnded()) {
            pillOnly(PillImage.HP_PILL_6_1)
        } else {
            checkForPeriodEventInFuture()
        }
    }

    /**
     * Handles a logged period event. Being inside the period range wins first. Otherwise, placebo
     * and break-week days get their own logged-period cards (6 and 10), and any other day falls
     * back to default.
     */
    private fun periodStarted(date: Date): DashboardType {
        if (isInPeriodRange(date)) {
            return periodRange()
        } else if (hasEventToday(date, CalendarDayEvent.PLACEBO)) {
            return pillOnly(PillImage.HP_PILL_6)
        } else if (hasEventToday(date, CalendarDayEvent.BREAK_WEEK)) {
            return pillOnly(PillImage.HP_PILL_10)
        } else {
            return default(date)
        }
    }

    /**
     * The when is used as an expression with no else, so Kotlin requires a branch for every
     * PillImage value. Adding a PillImage value therefore needs a branch here. The type value
     * differs between cases (0 to 3) and is passed through unchanged.
     */
    private fun pillOnly(image: PillImage): DashboardType {
        return when (image) {
            PillImage.HP_PILL_1 -> {
                // The generic message is drawn at random from five each time this runs, so
                // building the card twice can give different text.
                DashboardType(type = 0, btInfoOne = R.string.pill_dashboard_missed_a_pill, btInfoTwo = null,
                        msg = stringUtils.getStringById(getGenericDayMessage((1..5).random())),
                        infoDate = getWeeksAndDaysInfo(), btCtaOne = HomeAlertType.BC_MISSED, btCtaTwo = HomeAlertType.NONE)
            }
            PillImage.HP_PILL_2 -> {
                DashboardType(type = 0, btInfoOne = R.string.pill_dashboard_missed_a_pill, btInfoTwo = null,
                        msg = getQuantizedDayInfo(R.plurals.pill_dashboard_placebo_week_soon, getDashDaysUntilPlaceboWeek(), getDashDaysUntilPlaceboWeek()),
                        infoDate = getWeeksAndDaysInfo(), btCtaOne = HomeAlertType.BC_MISSED, btCtaTwo = HomeAlertType.NONE)
            }
            PillImage.HP_PILL_3 -> {
                DashboardType(type = 0, btInfoOne = R.string.pill_dashboard_missed_a_pill, btInfoTwo = null,
                        msg = getQuantizedDayInfo(R.plurals.pill_dashboard_break_week_soon, getDashDaysUntilBreakWeek(), getDashDaysUntilBreakWeek()),
                        infoDate = getWeeksAndDaysInfo(), btCtaOne = HomeAlertType.BC_MISSED, btCtaTwo = HomeAlertType.NONE)
            }
            PillImage.HP_PILL_4 -> {
                DashboardType(type = 1, btInfoOne = R.string.pill_dashboard_skipped_placebos, btInfoTwo = R.string.period_started,
                        msg = stringUtils.getStringById(R.string.pill_dashboard_placebo_time),
                        infoDate = stringUtils.getStringById(R.string.pill_dashboard_placebo_days),
                        btCtaOne = HomeAlertType.BC_SKIPPED, btCtaTwo = HomeAlertType.PERIOD_STARTED)
            }
            PillImage.HP_PILL_5 -> {
                DashboardType(type = 2, btInfoOne = R.string.pill_dashboard_skipped_placebos, btInfoTwo = R.string.period_started,
                        msg = stringUtils.getStringById(R.string.period_dashboard_predicted_period_message),
                        infoDate = getPeriodDayCount(),
                        btCtaOne = HomeAlertType.BC_SKIPPED, btCtaTwo = HomeAlertType.PERIOD_STARTED)
            }
            PillImage.HP_PILL_6 -> {
                DashboardType(type = 2, btInfoOne = R.string.period_ended, btInfoTwo = null,
                        msg = stringUtils.getStringById(R.string.period_dashboard_logged_period_message),
                        infoDate = getPeriodDayCount(),
                        btCtaOne = HomeAlertType.PERIOD_ENDED, btCtaTwo = HomeAlertType.NONE)
            }
            PillImage.HP_PILL_6_1 -> {
                DashboardType(type = 2, btInfoOne = null, btInfoTwo = null,
                        msg = stringUtils.getStringById(R.string.period_dashboard_logged_period_message),
                        infoDate = getPeriodDayCount(),
                        btCtaOne = HomeAlertType.NONE, btCtaTwo = HomeAlertType.NONE)
            }
            PillImage.HP_PILL_7 -> {
                DashboardType(type = 1, btInfoOne = null, btInfoTwo = null,
                        msg = getQuantizedDayInfo(R.plurals.pill_dashboard_break_week_after_period, getDashDaysUntilUpcomingEvent(), getDashDaysUntilUpcomingEvent()),
                        infoDate = stringUtils.getStringById(R.string.pill_dashboard_placebo_days),
                        btCtaOne = HomeAlertType.NONE, btCtaTwo = HomeAlertType.NONE)
            }
            PillImage.HP_PILL_8 -> {
                DashboardType(type = 1, btInfoOne = R.string.pill_dashboard_skipped_break, btInfoTwo = R.string.period_started,
                        msg = stringUtils.getStringById(R.string.pill_dashboard_break_week),
                        infoDate = stringUtils.getStringById(R.string.pill_dashboard_break_time),
                        btCtaOne = HomeAlertType.BC_SKIPPED, btCtaTwo = HomeAlertType.PERIOD_STARTED)
            }
            PillImage.HP_PILL_9 -> {
                DashboardType(type = 2, btInfoOne = R.string.pill_dashboard_skipped_break, btInfoTwo = R.string.period_started,
                        msg = stringUtils.getStringById(R.string.period_dashboard_predicted_period_message),
                        infoDate = getPeriodDayCount(),
                        btCtaOne = HomeAlertType.BC_SKIPPED, btCtaTwo = HomeAlertType.PERIOD_STARTED)
            }
            PillImage.HP_PILL_10 -> {
                DashboardType(type = 2, btInfoOne = R.string.period_ended, btInfoTwo = null,
                        msg = stringUtils.getStringById(R.string.period_dashboard_logged_period_message),
                        infoDate = getPeriodDayCount(),
                        btCtaOne = HomeAlertType.PERIOD_ENDED, btCtaTwo = HomeAlertType.NONE)
            }
            PillImage.HP_PILL_11 -> {
                DashboardType(type = 1, btInfoOne = null, btInfoTwo = null,
                        msg = getQuantizedDayInfo(R.plurals.pill_dashboard_break_week_after_period, getDashDaysUntilUpcomingEvent(), getDashDaysUntilUpcomingEvent()),
                        infoDate = stringUtils.getStringById(R.string.pill_dashboard_break_time),
                        btCtaOne = HomeAlertType.NONE, btCtaTwo = HomeAlertType.NONE)
            }
            PillImage.HP_PILL_13 -> {
                // Unlike most cards, this one passes the raw cycle day rather than getDay, and it
                // builds the week/day text even when the cycle week is zero.
                DashboardType(type = 1, btInfoOne = R.string.pill_dashboard_started_it, btInfoTwo = R.string.not_today,
                        msg = getNewPillPackDayMessage((1..2).random()), infoDate = getDayInfo(R.string.week_x_day_y, getDashCycleWeek(), getDashCycleDay()),
                        btCtaOne = HomeAlertType.BC_TAKEN, btCtaTwo = HomeAlertType.NEW_PILL_LATE)
            }
            PillImage.HP_PILL_14 -> {
                DashboardType(type = 1, btInfoOne = R.string.pill_dashboard_started_it, btInfoTwo = R.string.not_today,
                        msg = stringUtils.getStringById(R.string.pill_dashboard_new_pack_message_after),
                        infoDate = getDayInfo(R.string.week_x_day_y, getDashCycleWeek(), getDashCycleDay()),
                        btCtaOne = HomeAlertType.BC_TAKEN, btCtaTwo = HomeAlertType.NEW_PILL_LATE)
            }
            PillImage.HP_PILL_15 -> {
                DashboardType(type = 3, btInfoOne = R.string.pill_dashboard_doubled_up, btInfoTwo = R.string.pill_dashboard_missed_again,
                        msg = getOptedMessageMissedPill(storageInfoBC.isOptedIn()), infoDate = getWeeksAndDaysInfo(),
                        btCtaOne = HomeAlertType.DOUBLE_PILL, btCtaTwo = HomeAlertType.BC_MISSED)
            }
            PillImage.HP_PILL_16 -> {
                DashboardType(type = 3, btInfoOne = R.string.pill_dashboard_started_it, btInfoTwo = R.string.not_today,
                        msg = getOptedMessageLatePillPack(storageInfoBC.isOptedIn()), infoDate = getWeeksAndDaysInfo(),
                        btCtaOne = HomeAlertType.BC_TAKEN, btCtaTwo = HomeAlertType.NEW_PILL_LATE)
            }
            PillImage.HP_PILL_17 -> {
                DashboardType(type = 1, btInfoOne = R.string.pill_dashboard_doubled_up, btInfoTwo = R.string.pill_dashboard_missed_again,
                        msg = stringUtils.getStringById(R.string.pill_dashboard_unprotected), infoDate = getWeeksAndDaysInfo(),
                        btCtaOne = HomeAlertType.DOUBLE_PILL, btCtaTwo = HomeAlertType.BC_MISSED)
            }
            PillImage.HP_PILL_18 -> {
                DashboardType(type = 3, btInfoOne = R.string.pill_dashboard_missed_again, btInfoTwo = null,
                        msg = getOptedMessageMissedAPill(storageInfoBC.isOptedIn()), infoDate = getWeeksAndDaysInfo(),
                        btCtaOne = HomeAlertType.BC_MISSED, btCtaTwo = HomeAlertType.NONE)
            }
        }
    }

    /**
     * The scenarios are tried in order: first placebo day (HP_PILL_4), then upcoming event in one
     * to three days (HP_PILL_7), then a predicted period, then a logged period event, and finally
     * default. Since the last three never return null, the overall result is never null.
     */
    private fun placeboWeek(date: Date): DashboardType? {
        return isPlaceboScenarioFour(date) ?: (isPlaceboWeekScenarioSeven() ?: (if (hasPredictionPeriod(date)) {
            predictionPeriod(date)
        } else if (hasPeriodEvent(date)) {
            periodRange()
        } else {
            default(date)
        }))
    }

    /**
     * A predicted period inside the period range uses the logged-period logic. On placebo or
     * break-week days it uses the predicted-period cards 5 or 9, which offer skipped and
     * period-started actions.
     */
    private fun predictionPeriod(date: Date): DashboardType {
        return if (isInPeriodRange(date)) {
            periodRange()
        } else if (hasEventToday(date, CalendarDayEvent.PLACEBO)) {
            pillOnly(PillImage.HP_PILL_5)
        } else if (hasEventToday(date, CalendarDayEvent.BREAK_WEEK)) {
            pillOnly(PillImage.HP_PILL_9)
        } else {
            default(date)
        }
    }

    /**
     * Cards are chosen by priority: a double pill today gives 15, a progestin pill gives 18, and
     * all other cases give the late-new-pack card 16.
     */
    private fun unprotected(date: Date): DashboardType {
        return isScenario15(date) ?: (isScenario18() ?: pillOnly(PillImage.HP_PILL_16))
    }

    /**
     * loadGeneralInfo runs for the same date before any scenario is chosen, and the getDash*
     * values used by the helpers are read after it.
     */
    override fun getType(date: Date): DashboardType? {
        loadGeneralInfo(date)
        return getPillScenario(date)
    }

}
