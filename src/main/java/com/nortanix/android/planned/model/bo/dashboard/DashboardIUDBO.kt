/*
 * Picks the home dashboard content for a user on the IUD method for a given date. getType loads
 * the day's data, and getDashBoardScenario then routes on virtual unprotection and on the calendar
 * event for that date to a small set of deciders: predictionPeriod, periodStarted, bcWindow and
 * default_. Each decider ends by calling iudOnly with an IudHormoneStage. iudOnly builds the
 * DashboardType from string resources, the opt-in flag in OnboardingRepository and the getDash*
 * counts. Deciders return null for "no match", and elvis chains pass on to the next check, ending
 * at HP_IUD_2.
 */
package com.nortanix.android.planned.model.bo.dashboard

import com.nortanix.android.planned.model.bo.CalendarBO
import com.nortanix.android.planned.model.bo.PeriodAndFertileWindowBO
import com.nortanix.android.planned.model.dashboard.DashboardType
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.ui.home.dashboard.HomeAlertType
import com.nortanix.android.planned.ui.home.dashboard.IudHormoneStage
import com.spotontracker.R
import app.storage.OnboardingRepository
import app.spot.ResourceProvider
import java.util.Date

class DashboardIUDBO(
    private val stringUtils: ResourceProvider,
    private val infoBC: OnboardingRepository,
    calendarBO: CalendarBO,
    periodBO: PeriodAndFertileWindowBO
): DashboardBO(stringUtils, calendarBO, periodBO) {

    /**
     * Maps each stage to one fixed layout. Stages 6 to 9 carry the new and removed IUD labels and
     * the BC_TAKEN and REMOVE_IT alerts, while stages 1 and 2 carry no labels or alerts. Message
     * text is built on each call, so the same stage can give different text as counts or the
     * opt-in flag change.
     */
    private fun iudOnly(
        h: IudHormoneStage
    ): DashboardType
    {
        return when (h) {

            IudHormoneStage.HP_IUD_9 -> DashboardType(
                3,
                R.string.new_iud,
                R.string.removed_iud,
                getOptedMessageUnprotectedIUD(infoBC.isOptedIn()),
                browEyeDay(),
                HomeAlertType.BC_TAKEN,
                HomeAlertType.REMOVE_IT
            )

            IudHormoneStage.HP_IUD_8 -> DashboardType(
                1,
                R.string.new_iud,
                R.string.removed_iud,
                getOptedMessageLastDayIUD(infoBC.isOptedIn()),
                browEyeDay(),
                HomeAlertType.BC_TAKEN,
                HomeAlertType.REMOVE_IT
            )

            // bcWindowIsScenarioSeven picks this stage only when renewal is 1 to 21. With 10 days
            // until renewal, both arguments are 9.
            IudHormoneStage.HP_IUD_7 -> DashboardType(
                1,
                R.string.new_iud,
                R.string.removed_iud,
                getQuantizedDayInfo(R.plurals.iud_dashboard_second_renewal_window, renewal, renewal),
                browEyeDay(),
                HomeAlertType.BC_TAKEN,
                HomeAlertType.REMOVE_IT
            )

            IudHormoneStage.HP_IUD_6 -> DashboardType(
                1,
                R.string.new_iud,
                R.string.removed_iud,
                infoWeekUntilRenewal(),
                browEyeDay(),
                HomeAlertType.BC_TAKEN,
                HomeAlertType.REMOVE_IT
            )

            // Shows the same text as HP_IUD_5 but with no label and no PERIOD_ENDED alert. It is
            // used when the period has ended or another period event lies ahead.
            IudHormoneStage.HP_IUD_5_1 -> DashboardType(
                2,
                null,
                null,
                stringUtils.getStringById(R.string.period_dashboard_logged_period_message),
                getPeriodDayCount(),
                HomeAlertType.NONE,
                HomeAlertType.NONE
            )

            IudHormoneStage.HP_IUD_5 -> DashboardType(
                2,
                R.string.period_ended,
                null,
                stringUtils.getStringById(R.string.period_dashboard_logged_period_message),
                getPeriodDayCount() ,
                HomeAlertType.PERIOD_ENDED,
                HomeAlertType.NONE
            )

            IudHormoneStage.HP_IUD_4 -> DashboardType(
                2,
                R.string.period_started,
                null,
                stringUtils.getStringById(R.string.period_dashboard_predicted_period_message),
                browEyeDay(),
                HomeAlertType.PERIOD_STARTED,
                HomeAlertType.NONE
            )

            // Reached only from defaultScenarioThree, so the day count passed here is always 1 or
            // 2.
            IudHormoneStage.HP_IUD_3 -> DashboardType(
                0,
                R.string.period_started,
                null,
                getQuantizedDayInfo(
                    R.plurals.uid_dashboard_period_soon,
                    getDashDaysUntilPeriod(),
                    getDashDaysUntilPeriod()
                ),
                browEyeDay(),
                HomeAlertType.PERIOD_STARTED,
                HomeAlertType.NONE
            )

            // (1..5).random() draws a new index from 1 to 5 on each call, so repeated getType
            // calls for the same date can show different generic messages.
            IudHormoneStage.HP_IUD_2 -> DashboardType(
                0,
                null,
                null,
                stringUtils.getStringById(
                    getGenericDayMessage((1..5).random())
                ),
                browEyeDay(),
                HomeAlertType.NONE,
                HomeAlertType.NONE
            )

            IudHormoneStage.HP_IUD_1 -> DashboardType(
                1,
                null,
                null,
                stringUtils.getStringById(R.string.iud_dashboard_iud_day),
                browEyeDay(),
                HomeAlertType.NONE,
                HomeAlertType.NONE
            )
        }
    }

    /**
     * The when has only an else branch, so this returns an empty string on every call. Every stage
     * built with it gets an empty fifth argument.
     */
    private fun browEyeDay(): String {
        return when {
            else -> ""
        }
    }
    private fun getOptedMessageLastDayIUD(isOpt: Boolean): String {
        return if (isOpt) {
            stringUtils.getStringById(R.string.iud_dashboard_birth_control_last_day_opt_in)
        } else {
            stringUtils.getStringById(R.string.iud_dashboard_birth_control_last_day_opt_out)
        }
    }
    private fun getOptedMessageUnprotectedIUD(isOpt: Boolean): String {
        return if (isOpt) {
            stringUtils.getStringById(R.string.iud_dashboard_unprotected_opt_in)
        } else {
            stringUtils.getStringById(R.string.iud_dashboard_unprotected_opt_out)
        }
    }

    /**
     * Used on an upcoming-period day. If the date already falls in the period range, it defers to
     * periodRange; otherwise it shows the predicted-period stage HP_IUD_4.
     */
    private fun predictionPeriod(date: Date): DashboardType {
        return if (isInPeriodRange(date)) {
            periodRange()
        } else {
            iudOnly(IudHormoneStage.HP_IUD_4)
        }
    }

    /**
     * Outside the period range, a period-range day falls back to default_ rather than to HP_IUD_4.
     */
    private fun periodStarted(date: Date): DashboardType {
        return if (isInPeriodRange(date)) {
            periodRange()
        } else {
            default_(date)
        }
    }

    /**
     * HP_IUD_5 is chosen only when the period has not ended and no period event lies in the
     * future. Both other cases give HP_IUD_5_1.
     */
    private fun periodRange(): DashboardType {
        return if (getDashHasPeriodEnded()) {
            iudOnly(IudHormoneStage.HP_IUD_5_1)
        } else {
            checkForPeriodEventInFuture()
        }
    }

    private fun checkForPeriodEventInFuture(): DashboardType {
        return if (getDashHasPeriodInFuture()) {
            iudOnly(IudHormoneStage.HP_IUD_5_1)
        } else {
            iudOnly(IudHormoneStage.HP_IUD_5)
        }
    }

    /**
     * Order matters. Renewal day 0 is checked first and ignores getDashHasTakenInFuture(). Days 1 to 21
     * and then 22 to 35 apply only when nothing is taken in the future. Any other value falls
     * through to HP_IUD_2.
     */
    private fun bcWindow() = bcWindowScenarioEight() ?: bcWindowIsScenarioSeven() ?: bcWindowIsScenarioSix() ?: iudOnly(IudHormoneStage.HP_IUD_2)


    /**
     * Recomputed on every read. For example, 1 day until renewal gives 0 (HP_IUD_8), 22 days gives
     * 21 (HP_IUD_7) and 23 days gives 22 (HP_IUD_6). 37 days gives 36, which matches no window and
     * falls to HP_IUD_2.
     */
    private val renewal: Int
        get() = getDashDaysUntilsRenewal() - 1

    // WEEKS UNTIL RENEWAL
    private fun infoWeekUntilRenewal(): String {
        return if (getDashWeeksUntilRenewalFinish() > 0) {
            getDayInfo(R.string.iud_dashboard_first_renewal_window, getDashWeeksUntilRenewalFinish())
        } else {
            ""
        }
    }

    private fun bcWindowIsScenarioSix(): DashboardType? {
        return when (renewal) {
            in 22..35 -> if (!getDashHasTakenInFuture()) iudOnly(IudHormoneStage.HP_IUD_6) else null
            else -> null
        }
    }

    private fun bcWindowIsScenarioSeven(): DashboardType? {
        return when (renewal) {
            in 1..21 -> if (!getDashHasTakenInFuture()) iudOnly(IudHormoneStage.HP_IUD_7) else null
            else -> null
        }
    }

    private fun bcWindowScenarioEight(): DashboardType? {
        return when (renewal) {
            0 -> iudOnly(IudHormoneStage.HP_IUD_8)
            else -> null
        }
    }

    /**
     * The day after a BC_WINDOW day shows HP_IUD_9 before the period-soon check runs. Otherwise, 1
     * or 2 days before a period with no future period event gives HP_IUD_3, and anything else
     * gives HP_IUD_2.
     */
    private fun default_(date: Date): DashboardType {
        return defaultScenarioNine(date) ?: defaultScenarioThree() ?: iudOnly(IudHormoneStage.HP_IUD_2)
    }

    private fun defaultScenarioThree(): DashboardType? {
        return when (getDashDaysUntilPeriod()) {
            in 1..2 -> if (!getDashHasPeriodInFuture()) iudOnly(IudHormoneStage.HP_IUD_3) else null
            else -> null
        }
    }

    private fun defaultScenarioNine(date: Date): DashboardType?
    {
        return if (hasEventYesterday(date, CalendarDayEvent.BC_WINDOW)) {
        iudOnly(IudHormoneStage.HP_IUD_9)
    } else {
        null
    }
    }

    /**
     * Virtual unprotection is checked before the calendar event, so it overrides every event,
     * including TAKEN. A date with no event gives a null event, which matches no branch and goes
     * to default_.
     */
    private fun getDashBoardScenario(date: Date): DashboardType {
        // checks if user is virtually unprotected
        if (isVirtuallyUnprotected(date)) return iudOnly(IudHormoneStage.HP_IUD_9)
        // based on the day scenario
        val event = getEventByDate(date)?.event
        return when {
            event == CalendarDayEvent.TAKEN.event -> iudOnly(IudHormoneStage.HP_IUD_1)
            event == CalendarDayEvent.UPCOMING_PERIOD.event -> predictionPeriod(date)
            event == CalendarDayEvent.PERIOD_RANGE.event -> periodStarted(date)
            event == CalendarDayEvent.BC_WINDOW.event -> bcWindow()
            else -> default_(date)
        }
    }

    override fun getType(date: Date): DashboardType {
        val currentDate = date
        // loadGeneralInfo runs with the same date before any scenario check reads the getDash*
        // values. Keep this order.
        loadGeneralInfo(currentDate)

        return getDashBoardScenario(currentDate)
    }

}
