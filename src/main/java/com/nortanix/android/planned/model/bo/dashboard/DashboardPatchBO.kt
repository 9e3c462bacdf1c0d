/*
 * Chooses the home dashboard card for a patch-method user on a given date. getType first calls
 * loadGeneralInfo for that date. It then reads the calendar event for the day, and that event
 * picks a scenario helper. The helpers narrow the choice using yesterday's events and inherited
 * getDash* counters and flags. Every path ends in patchOnly, which turns a PatchHormoneStage into
 * a DashboardType: a leading number from 0 to 3, up to two string ids, a message, a week or
 * period-day line, and two HomeAlertType values.
 */
package com.nortanix.android.planned.model.bo.dashboard

import com.nortanix.android.planned.model.bo.CalendarBO
import com.nortanix.android.planned.model.bo.PeriodAndFertileWindowBO
import com.nortanix.android.planned.model.dashboard.DashboardType
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.ui.home.dashboard.HomeAlertType
import com.nortanix.android.planned.ui.home.dashboard.PatchHormoneStage
import com.spotontracker.R
import app.storage.OnboardingRepository
import app.spot.ResourceProvider
import java.util.Date

class DashboardPatchBO(private val stringUtils: ResourceProvider,
                       private val storageInfoBC:OnboardingRepository,
                       calendarBO: CalendarBO,
                       periodBO: PeriodAndFertileWindowBO) : DashboardBO(stringUtils ,calendarBO, periodBO) {

    /**
     * loadGeneralInfo(date) runs before any getDash* value is read in the scenario branches below.
     */
    override fun getType(date: Date): DashboardType {
        loadGeneralInfo(date)
        return getRightScenario(date)
    }

    private fun getRightScenario(date: Date): DashboardType {
        // The event is null when the day has no event, and that case falls to the else branch and
        // defaultScenario. For example, a plain mid-cycle day with a patch logged yesterday ends
        // at HP_PATCH_1 or HP_PATCH_2.
        val event = getEventByDate(date)?.event
        return when (event) {
            CalendarDayEvent.BREAK_WEEK.event -> breakWeek(date)
            CalendarDayEvent.TAKEN.event -> patchOnly(PatchHormoneStage.HP_PATCH_1)
            CalendarDayEvent.UPCOMING_EVENT.event -> patchOnly(PatchHormoneStage.HP_PATCH_7)
            CalendarDayEvent.BC_USER_UNPROTECTED_RANGE.event -> patchOnly(PatchHormoneStage.HP_PATCH_9)
            CalendarDayEvent.PERIOD_RANGE.event -> periodStarted(date)
            CalendarDayEvent.UPCOMING_PERIOD.event -> predictionPeriod(date)
            else -> defaultScenario(date)
        }
    }

    /**
     * The elvis chain takes the first non-null result. On the first break day, where yesterday was
     * not a break day, it gives HP_PATCH_3. Otherwise it gives HP_PATCH_6 when an upcoming event
     * is still ahead and nothing is taken in the future. If neither applies, it gives HP_PATCH_1.
     */
    private fun breakWeek(date: Date) = isBreakScenarioThree(date) ?: isBreakScenarioSix() ?: patchOnly(PatchHormoneStage.HP_PATCH_1)

    /**
     * A missed patch yesterday always wins and gives HP_PATCH_8. Otherwise the break-week warning
     * appears only for 1 to 3 days out with no future period. For example, 2 days gives
     * HP_PATCH_2, while 0 or 4 days give HP_PATCH_1.
     */
    private fun defaultScenario(date: Date) = if (didntTakenYesterday(date)) {
        patchOnly(PatchHormoneStage.HP_PATCH_8)
    } else {
        if (getDashDaysUntilBreakWeek() in 1..3 && !getDashHasPeriodInFuture()) patchOnly(PatchHormoneStage.HP_PATCH_2) else patchOnly(
                PatchHormoneStage.HP_PATCH_1)
    }

    private fun isBreakScenarioThree(
        date: Date
    ): DashboardType? {
        // Returns null when yesterday was also a break-week day, so breakWeek moves on to scenario
        // six.
        if (!hasEventYesterday(date, CalendarDayEvent.BREAK_WEEK)) {
            return patchOnly(PatchHormoneStage.HP_PATCH_3)
        }
        return null
    }

    private fun isBreakScenarioSix(): DashboardType? {
        // The check is strictly greater than 0, so a count of 0 days does not show the countdown.
        if (getDashDaysUntilUpcomingEvent() > 0 && !getDashHasTakenInFuture()) {
            return patchOnly(PatchHormoneStage.HP_PATCH_6)
        }
        return null
    }

    private fun periodStarted(date: Date): DashboardType {
        // Being marked PERIOD_RANGE is not enough on its own; if isInPeriodRange rejects the date,
        // the normal patch-day logic is used instead.
        return if (isInPeriodRange(date)) {
            periodRange()
        } else defaultScenario(date)
    }

    private fun periodRange(): DashboardType {
        // HP_PATCH_5_1 carries no alerts. It is used both when the period has ended and when
        // another period is still ahead, so only an ongoing period with nothing after it offers
        // the PERIOD_ENDED alert (HP_PATCH_5).
        return if (getDashHasPeriodEnded()) {
            patchOnly(PatchHormoneStage.HP_PATCH_5_1)
        } else {
            checkForPeriodEventInFuture()
        }
    }

    private fun checkForPeriodEventInFuture(): DashboardType {
        return if (getDashHasPeriodInFuture()) {
            patchOnly(PatchHormoneStage.HP_PATCH_5_1)
        } else {
            patchOnly(PatchHormoneStage.HP_PATCH_5)
        }
    }

    /**
     * A predicted period day that isInPeriodRange accepts is shown like a logged period. Any other
     * predicted day shows HP_PATCH_4 with the skipped-break and period-started alerts.
     */
    private fun predictionPeriod(date: Date): DashboardType {
        return if (isInPeriodRange(date)) {
            periodRange()
        } else {
            patchOnly(PatchHormoneStage.HP_PATCH_4)
        }
    }

    /**
     * The opt-in flag only switches between two unprotected-patch messages.
     */
    private fun getOptedMessageUnprotectedPatch(optIn:Boolean): String {
        return if(optIn) stringUtils.getStringById(R.string.patch_dashboard_unprotected_opt_in) else stringUtils.getStringById(R.string.patch_dashboard_unprotected_opt_out)
    }

    /**
     * The when covers each PatchHormoneStage with no else branch, so any new stage needs a branch
     * here.
     */
    private fun patchOnly(homeStatus: PatchHormoneStage): DashboardType {
        return when (homeStatus) {
            // The week line is an empty string when the cycle week is 0 or below.
            PatchHormoneStage.HP_PATCH_1 -> DashboardType(
                0,
                R.string.patch_fell_off,
                null,
                // One of the generic day messages, picked at random
                stringUtils.getStringById(getGenericDayMessage((1..5).random())),
                if (getDashCycleWeek() > 0) getDayInfo(
                    R.string.week_x_y,
                    getDashCycleWeek(),
                    getDashTotalCycleWeek()
                ) else "",
                HomeAlertType.PATCH_FELL_OFF, HomeAlertType.NONE
            )

            // The same day count is given twice, once as the plural quantity and once as the shown
            // value. For example, 3 days until the break week uses both 3s.
            PatchHormoneStage.HP_PATCH_2 -> DashboardType(
                0,
                R.string.patch_fell_off,
                null,
                getQuantizedDayInfo(
                    R.plurals.patch_dashboard_break_week_coming,
                    getDashDaysUntilBreakWeek(),
                    getDashDaysUntilBreakWeek()
                ),
                getDayInfo(R.string.week_x_y, getDashCycleWeek(), getDashTotalCycleWeek()),
                HomeAlertType.PATCH_FELL_OFF, HomeAlertType.NONE
            )

            // This is the first break-week day without a break the day before.
            PatchHormoneStage.HP_PATCH_3 -> DashboardType(
                1,
                R.string.skipped_patch_free_week,
                R.string.period_started,
                stringUtils.getStringById(R.string.patch_dashboard_break_week),
                stringUtils.getStringById(R.string.patch_free_week),
                HomeAlertType.BC_SKIPPED, HomeAlertType.PERIOD_STARTED
            )

            // The period line comes from getPeriodDayCount rather than the cycle week.
            PatchHormoneStage.HP_PATCH_4 -> DashboardType(
                2,
                R.string.skipped_patch_free_week,
                R.string.period_started,
                stringUtils.getStringById(R.string.period_dashboard_predicted_period_message),
                getPeriodDayCount(),
                HomeAlertType.BC_SKIPPED, HomeAlertType.PERIOD_STARTED
            )

            PatchHormoneStage.HP_PATCH_5 -> DashboardType(
                2,
                R.string.period_ended,
                null,
                stringUtils.getStringById(R.string.period_dashboard_logged_period_message),
                getPeriodDayCount(), HomeAlertType.PERIOD_ENDED, HomeAlertType.NONE
            )

            PatchHormoneStage.HP_PATCH_5_1 -> DashboardType(
                2,
                null,
                null,
                stringUtils.getStringById(R.string.period_dashboard_logged_period_message),
                getPeriodDayCount(), HomeAlertType.NONE, HomeAlertType.NONE
            )

            PatchHormoneStage.HP_PATCH_6 -> DashboardType(
                1,
                null,
                null,
                getQuantizedDayInfo(
                    R.plurals.patch_dashboard_break_week_after_period,
                    getDashDaysUntilUpcomingEvent(),
                    getDashDaysUntilUpcomingEvent()
                ),
                stringUtils.getStringById(R.string.patch_free_week),
                HomeAlertType.NONE, HomeAlertType.NONE
            )

            // When the cycle week is 0 or below, this stage shows week 1 of 4 instead of an empty
            // line. HP_PATCH_8 does the same.
            PatchHormoneStage.HP_PATCH_7 -> DashboardType(
                1,
                R.string.put_new_patch,
                null,
                stringUtils.getStringById(R.string.patch_dashboard_new_patch_day),
                if (getDashCycleWeek() > 0) getDayInfo(
                    R.string.week_x_y,
                    getDashCycleWeek(),
                    getDashTotalCycleWeek()
                ) else getDayInfo(R.string.week_x_y, 1, 4),
                HomeAlertType.BC_TAKEN, HomeAlertType.NONE
            )

            // Same layout as HP_PATCH_7, plus not_today and the NEW_PATCH_LATE alert, because it
            // is reached only when yesterday's patch was missed.
            PatchHormoneStage.HP_PATCH_8 -> DashboardType(
                1,
                R.string.put_new_patch,
                R.string.not_today,
                stringUtils.getStringById(R.string.patch_dashboard_after_new_patch_day),
                if (getDashCycleWeek() > 0) getDayInfo(
                    R.string.week_x_y,
                    getDashCycleWeek(),
                    getDashTotalCycleWeek()
                ) else getDayInfo(R.string.week_x_y, 1, 4),
                HomeAlertType.BC_TAKEN, HomeAlertType.NEW_PATCH_LATE
            )

            // isOptedIn is read each time this stage is built, so the message follows the current
            // stored choice.
            PatchHormoneStage.HP_PATCH_9 -> DashboardType(
                3,
                R.string.put_new_patch,
                R.string.not_today,
                getOptedMessageUnprotectedPatch(storageInfoBC.isOptedIn()),
                if (getDashCycleWeek() > 0) getDayInfo(
                    R.string.week_x_y,
                    getDashCycleWeek(),
                    getDashTotalCycleWeek()
                ) else "",
                HomeAlertType.BC_TAKEN, HomeAlertType.NEW_PATCH_LATE
            )
        }
    }
}
