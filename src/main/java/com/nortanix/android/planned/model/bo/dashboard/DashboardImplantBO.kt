/*
 * Picks the home dashboard content for a user on the implant method for a given date. getType
 * loads the day's data, reads the calendar event for that date and passes both to getDashType.
 * getDashType lets virtual unprotection override any event, then routes to the period,
 * renewal-window and default deciders. Each decider ends in implantOnly, which turns an
 * ImplantHormoneStage into a DashboardType from string resources, the opt-in flag and the getDash*
 * counts. Nullable helpers mean "no match" and are chained with elvis operators, with HP_IMPLANT_2
 * as the last fallback.
 */
package com.nortanix.android.planned.model.bo.dashboard

import com.nortanix.android.planned.model.bo.CalendarBO
import com.nortanix.android.planned.model.bo.PeriodAndFertileWindowBO
import com.nortanix.android.planned.model.dashboard.DashboardType
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.ui.home.dashboard.HomeAlertType
import com.nortanix.android.planned.ui.home.dashboard.ImplantHormoneStage
import com.spotontracker.R
import app.storage.OnboardingRepository
import app.spot.ResourceProvider
import java.util.Date

class DashboardImplantBO(
    private val stringUtils: ResourceProvider,
    private val storageInfoBc: OnboardingRepository,
    calendarBO: CalendarBO,
    periodBO: PeriodAndFertileWindowBO
) : DashboardBO(stringUtils, calendarBO, periodBO) {

    override fun getType(date: Date): DashboardType {
        val currentDate = date

        loadGeneralInfo(currentDate)

        val event = getEventByDate(currentDate)?.event

        return getDashType(event, currentDate)
    }

    /**
     * Stages 6 to 10 carry the new and removed implant labels and the REMOVE_IT alert; only
     * HP_IMPLANT_10 uses BC_TAKEN_UNPROTECTED. Only the two period stages fill the fifth argument,
     * with the current period day. All other stages pass an empty string.
     */
    private fun implantOnly(i: ImplantHormoneStage): DashboardType {
        return when (i) {
            ImplantHormoneStage.HP_IMPLANT_10 -> DashboardType(
                3,
                R.string.new_implant,
                R.string.removed_implant,
                getOptedMessageUnprotectedImplant(),
                "",
                HomeAlertType.BC_TAKEN_UNPROTECTED,
                HomeAlertType.REMOVE_IT)

            ImplantHormoneStage.HP_IMPLANT_9 -> DashboardType(
                1,
                R.string.new_implant,
                R.string.removed_implant,
                getOptedMessageLastDayImplant(),
                "",
                HomeAlertType.BC_TAKEN,
                HomeAlertType.REMOVE_IT)

            // The stage is selected by weeks until renewal finish (1 to 2), but the text counts
            // days until renewal, passed as both arguments. With 10 days left, both are 10.
            ImplantHormoneStage.HP_IMPLANT_8 -> DashboardType(
                1,
                R.string.new_implant,
                R.string.removed_implant,
                getQuantizedDayInfo(
                    R.plurals.implant_dashboard_new_implant_days,
                    getDashDaysUntilsRenewal(),
                    getDashDaysUntilsRenewal()
                ),
                "",
                HomeAlertType.BC_TAKEN,
                HomeAlertType.REMOVE_IT)

            // Reached only with 3 to 5 weeks until renewal finish, so the week count shown is in
            // that range.
            ImplantHormoneStage.HP_IMPLANT_6 -> DashboardType(
                1,
                R.string.new_implant,
                R.string.removed_implant,
                getDayInfo(R.string.implant_dashboard_new_implant_weeks, getDashWeeksUntilRenewalFinish()),
                "",
                HomeAlertType.BC_TAKEN,
                HomeAlertType.REMOVE_IT)

            // Used when the period has ended or another period event lies ahead. It matches
            // HP_IMPLANT_5 except that it has no label and no alert.
            ImplantHormoneStage.HP_IMPLANT_5_1 -> DashboardType(
                2,
                null,
                null,
                stringUtils.getStringById(R.string.period_dashboard_logged_period_message),
                getDayInfo(R.string.period_day_x, getDashPeriodDay()),
                HomeAlertType.NONE,
                HomeAlertType.NONE
            )

            ImplantHormoneStage.HP_IMPLANT_5 -> DashboardType(
                2,
                R.string.period_ended,
                null,
                stringUtils.getStringById(R.string.period_dashboard_logged_period_message),
                getDayInfo(R.string.period_day_x, getDashPeriodDay()),
                HomeAlertType.PERIOD_ENDED,
                HomeAlertType.NONE)

            ImplantHormoneStage.HP_IMPLANT_4 -> DashboardType(
                2,
                R.string.period_started,
                null,
                stringUtils.getStringById(R.string.period_dashboard_predicted_period_message),
                "",
                HomeAlertType.PERIOD_STARTED,
                HomeAlertType.NONE
            )

            ImplantHormoneStage.HP_IMPLANT_3 -> DashboardType(
                0,
                R.string.period_started,
                null,
                getQuantizedDayInfo(
                    R.plurals.implant_dashboard_period_soon,
                    getDashDaysUntilPeriod(),
                    getDashDaysUntilPeriod()
                ),
                "",
                HomeAlertType.PERIOD_STARTED,
                HomeAlertType.NONE
            )

            // (1..5).random() picks a new index on each call, so the generic message can change
            // between calls for the same date.
            ImplantHormoneStage.HP_IMPLANT_2 -> DashboardType(
                0,
                null,
                null,
                stringUtils.getStringById(getGenericDayMessage((1..5).random())),
                "",
                HomeAlertType.NONE,
                HomeAlertType.NONE
            )

            ImplantHormoneStage.HP_IMPLANT_1 -> DashboardType(
                1,
                null,
                null,
                stringUtils.getStringById(R.string.implant_dashboard_implant_day),
                "",
                HomeAlertType.NONE,
                HomeAlertType.NONE)
        }
    }

    /**
     * The opt-in flag is read from storageInfoBc on every call rather than cached.
     */
    private fun getOptedMessageUnprotectedImplant(): String {
        return if (storageInfoBc.isOptedIn())
            stringUtils.getStringById(R.string.implant_dashboard_unprotected_opt_in)
        else stringUtils.getStringById(R.string.implant_dashboard_unprotected_opt_out)
    }

    private fun getOptedMessageLastDayImplant(): String {

        return if (storageInfoBc.isOptedIn())
            stringUtils.getStringById(R.string.implant_dashboard_last_day_opt_in)
        else stringUtils.getStringById(R.string.implant_dashboard_last_day_opt_out)
    }

    private fun predictionPeriod(date: Date): DashboardType {
        return if (isInPeriodRange(date)) {
            periodRange()
        } else {
            implantOnly(ImplantHormoneStage.HP_IMPLANT_4)
        }
    }

    /**
     * Outside the period range, a period-range day falls back to default_, not to the HP_IMPLANT_4
     * stage that predictionPeriod uses.
     */
    private fun periodStarted(date: Date): DashboardType {
        return if (isInPeriodRange(date)) {
            periodRange()
        } else {
            default_()
        }
    }

    /**
     * HP_IMPLANT_5, with its PERIOD_ENDED alert, is chosen only when the period has not ended and
     * no period event lies ahead.
     */
    private fun periodRange(): DashboardType {
        return if (getDashHasPeriodEnded()) {
            implantOnly(ImplantHormoneStage.HP_IMPLANT_5_1)
        } else {
            checkForPeriodEventInFuture()
        }
    }

    private fun checkForPeriodEventInFuture(): DashboardType {
        return if (getDashHasPeriodInFuture()) {
            implantOnly(ImplantHormoneStage.HP_IMPLANT_5_1)
        } else {
            implantOnly(ImplantHormoneStage.HP_IMPLANT_5)
        }
    }

    /**
     * Unlike the IUD dashboard, there is no check on yesterday's BC_WINDOW event here. Only the
     * period-soon window is tried before HP_IMPLANT_2.
     */
    private fun default_(): DashboardType {
        return isScenarioThree() ?: implantOnly(ImplantHormoneStage.HP_IMPLANT_2)
    }

    /**
     * Virtual unprotection wins over any event. BC_USER_UNPROTECTED_RANGE gives the same stage
     * HP_IMPLANT_10, and a null event reaches default_.
     */
    private fun getDashType(s: String?, date: Date): DashboardType {
        return isScenarioTen(date)
            ?: when (s) {

                CalendarDayEvent.TAKEN.event -> implantOnly(ImplantHormoneStage.HP_IMPLANT_1)
                CalendarDayEvent.PERIOD_RANGE.event -> periodStarted(date)
                CalendarDayEvent.UPCOMING_PERIOD.event -> predictionPeriod(date)
                CalendarDayEvent.BC_WINDOW.event -> bcWindow()
                CalendarDayEvent.BC_USER_UNPROTECTED_RANGE.event -> implantOnly(
                    ImplantHormoneStage.HP_IMPLANT_10
                )
                else -> default_()
            }
    }

    /**
     * Exactly 1 day until renewal is checked first and ignores getDashHasTakenInFuture(). The week
     * ranges 3 to 5 and 1 to 2 do not overlap, so their order does not change the result.
     */
    private fun bcWindow(): DashboardType {
        return isWindowScenarioNine()
            ?: isWindowScenarioSix()
            ?: isWindowScenarioEight()
            ?: implantOnly(ImplantHormoneStage.HP_IMPLANT_2)
    }

    private fun isScenarioTen(date: Date): DashboardType? {
        return if (isVirtuallyUnprotected(date)) {
            implantOnly(ImplantHormoneStage.HP_IMPLANT_10)
        } else {
            null
        }
    }

    /**
     * The period-soon window spans 1 to 7 days. Zero days, more than 7 days or a future period
     * event all return null.
     */
    private fun isScenarioThree(): DashboardType? {
        return when (getDashDaysUntilPeriod()) {
            in 1..7 ->
                if (!getDashHasPeriodInFuture()) implantOnly(ImplantHormoneStage.HP_IMPLANT_3) else null
            else -> null
        }
    }

    /**
     * With 2 weeks until renewal finish and nothing taken in the future, this gives HP_IMPLANT_8.
     * If something is taken in the future, it returns null and bcWindow shows HP_IMPLANT_2.
     */
    private fun isWindowScenarioEight(): DashboardType? {

        return when (getDashWeeksUntilRenewalFinish()) {
            in 1..2 -> if (!getDashHasTakenInFuture()) implantOnly(ImplantHormoneStage.HP_IMPLANT_8) else null
            else -> null
        }
    }

    /**
     * Uses the raw day count with no offset. Exactly 1 day until renewal gives HP_IMPLANT_9
     * whatever the week count or future entries say.
     */
    private fun isWindowScenarioNine(): DashboardType? {
        return when (getDashDaysUntilsRenewal()) {
            1 -> implantOnly(ImplantHormoneStage.HP_IMPLANT_9)
            else -> null
        }
    }

    /**
     * With 4 weeks until renewal finish and nothing taken in the future, this gives HP_IMPLANT_6.
     * With 6 weeks, neither week window matches and the result is HP_IMPLANT_2.
     */
    private fun isWindowScenarioSix(): DashboardType? {
        return when (getDashWeeksUntilRenewalFinish()) {
            in 3..5 -> if (!getDashHasTakenInFuture()) implantOnly(ImplantHormoneStage.HP_IMPLANT_6) else null
            else -> null
        }
    }
}
