/*
 * Chooses the home dashboard card for a period-only user on a given date. getType calls
 * loadGeneralInfo and then loadCycleDayPeriodOnly before looking at the day's calendar event. The
 * event picks a branch: a logged period, a predicted period, a fertile day, or a default that may
 * warn about an upcoming period. Each branch ends in periodOnly, which builds a DashboardType
 * whose day line uses the period-only cycle day, the predicted period day or the logged period
 * day.
 */
package com.nortanix.android.planned.model.bo.dashboard

import com.nortanix.android.planned.model.bo.CalendarBO
import com.nortanix.android.planned.model.bo.PeriodAndFertileWindowBO
import com.nortanix.android.planned.model.dashboard.DashboardType
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.ui.home.dashboard.HomeAlertType
import com.nortanix.android.planned.ui.home.dashboard.PeriodHormoneStage
import com.spotontracker.R
import app.spot.ResourceProvider
import java.util.Date

class DashboardPeriodBO(private val stringUtils: ResourceProvider,
                        calendarBO: CalendarBO,
                        periodBO: PeriodAndFertileWindowBO) : DashboardBO(stringUtils,calendarBO, periodBO) {
    /**
     * Both load calls come before getDashBoardType, so every branch reads values loaded for this
     * date.
     */
    override fun getType(date: Date): DashboardType {
        loadGeneralInfo(date)
        loadCycleDayPeriodOnly(date)
        return getDashBoardType(getEventByDate(date)?.event, date)
    }

    /**
     * A null event, meaning no event on that day, matches none of the comparisons and goes to
     * defaultScenario.
     */
    private fun getDashBoardType(event: String?, date: Date): DashboardType {
        return if (event == CalendarDayEvent.PERIOD_RANGE.event) {
            periodRange()
        } else if (event == CalendarDayEvent.UPCOMING_PERIOD.event) {
            upcomingPeriod(date)
        } else if(event == CalendarDayEvent.PERIOD_ONLY_USER_FERTILE_RANGE.event){
            periodOnly(PeriodHormoneStage.HP_PERIOD_5)
        }else {
            defaultScenario()
        }
    }

    /**
     * Shows the period countdown (HP_PERIOD_2) when isScenarioTwo applies; otherwise shows the
     * generic HP_PERIOD_1 card.
     */
    private fun defaultScenario() = isScenarioTwo()?:periodOnly(PeriodHormoneStage.HP_PERIOD_1)

    /**
     * An ended period and a period still ahead both give HP_PERIOD_4_1 with no alerts. Only an
     * ongoing period with nothing after it gives HP_PERIOD_4 with PERIOD_ENDED.
     */
    private fun periodRange(): DashboardType {
        return if (getDashHasPeriodEnded()) {
            periodOnly(PeriodHormoneStage.HP_PERIOD_4_1)
        } else {
            checkForPeriodEventInFuture()
        }
    }

    private fun isScenarioTwo(): DashboardType? {
        // Only 1 or 2 days out counts here. For example, 3 days or 0 days fall through to
        // HP_PERIOD_1.
        if (getDashDaysUntilPeriod() in 1..2 && !getDashHasPeriodInFuture()) {
            return periodOnly(PeriodHormoneStage.HP_PERIOD_2)
        }
        return null
    }

    /**
     * A predicted day accepted by isInPeriodRange is handled like a logged period.
     */
    private fun upcomingPeriod(date: Date): DashboardType {
        return if (isInPeriodRange(date)) {
            periodRange()
        } else {
            periodOnly(PeriodHormoneStage.HP_PERIOD_3)
        }
    }

    private fun checkForPeriodEventInFuture(): DashboardType {
        return if (getDashHasPeriodInFuture()) {
            periodOnly(PeriodHormoneStage.HP_PERIOD_4_1)
        } else {
            periodOnly(PeriodHormoneStage.HP_PERIOD_4)
        }
    }

    /**
     * Positions 0 and 1 map to the first two messages, and any other value maps to the third, so
     * the random 0..2 used by HP_PERIOD_5 can reach all three.
     */
    private fun getFertilityPeriodMessage(position: Int): Int {
        return when (position) {
            0 -> R.string.period_dashboard_fertility_message_1
            1 -> R.string.period_dashboard_fertility_message_2
            else -> R.string.period_dashboard_fertility_message_3
        }
    }

    private fun periodOnly(homeStatus: PeriodHormoneStage): DashboardType {
        return when (homeStatus) {
            // The cycle-day line is empty when the period-only cycle day is 0 or below.
            PeriodHormoneStage.HP_PERIOD_1 -> DashboardType(
                0,
                R.string.period_started,
                null,
                // One of the generic day messages, picked at random
                stringUtils.getStringById(getGenericDayMessage((1..5).random())),
                if (getDashCycleDayPeriodOnly() > 0) getDayInfo(
                    R.string.cycle_day_x,
                    getDashCycleDayPeriodOnly()
                ) else "",
                HomeAlertType.PERIOD_STARTED, HomeAlertType.NONE
            )
            // The days-until-period count serves as both the plural quantity and the shown number.
            // For example, 2 gives the plural form for 2 with 2 in the text.
            PeriodHormoneStage.HP_PERIOD_2 -> DashboardType(
                0,
                R.string.period_started,
                null,
                stringUtils.getPluralString(R.plurals.period_dashboard_period_coming_message, getDashDaysUntilPeriod(), getDashDaysUntilPeriod()),
                if (getDashCycleDayPeriodOnly() > 0) getDayInfo(
                    R.string.cycle_day_x,
                    getDashCycleDayPeriodOnly()
                ) else "",
                HomeAlertType.PERIOD_STARTED, HomeAlertType.NONE
            )
            // Shows the predicted period day, or an empty line when that day is 0 or below.
            PeriodHormoneStage.HP_PERIOD_3 -> DashboardType(
                2,
                R.string.period_started,
                null,
                stringUtils.getStringById(R.string.period_dashboard_predicted_period_message),
                if (getDashPredictedPeriodDay() > 0) getDayInfo(R.string.period_day_x, getDashPredictedPeriodDay()) else "",
                HomeAlertType.PERIOD_STARTED, HomeAlertType.NONE
            )
            // Unlike the stages that use the cycle day, the logged period day is shown here with
            // no check for values of 0 or below.
            PeriodHormoneStage.HP_PERIOD_4 -> DashboardType(
                2,
                R.string.period_ended,
                null,
                stringUtils.getStringById(R.string.period_dashboard_logged_period_message),
                getDayInfo(R.string.period_day_x, getDashPeriodDay()),
                HomeAlertType.PERIOD_ENDED, HomeAlertType.NONE
            )
            // Same content as HP_PERIOD_4 but with no title and no alerts.
            PeriodHormoneStage.HP_PERIOD_4_1 -> DashboardType(
                2,
                null,
                null,
                stringUtils.getStringById(R.string.period_dashboard_logged_period_message),
                getDayInfo(R.string.period_day_x, getDashPeriodDay()),
                HomeAlertType.NONE, HomeAlertType.NONE
            )
            // Reached only from a PERIOD_ONLY_USER_FERTILE_RANGE event, and it shows a fertility
            // message instead of a generic one.
            PeriodHormoneStage.HP_PERIOD_5 -> DashboardType(
                3,
                R.string.period_started,
                null,
                // One of the fertility messages, picked at random
                stringUtils.getStringById(getFertilityPeriodMessage((0..2).random())),
                if (getDashCycleDayPeriodOnly() > 0) getDayInfo(
                    R.string.cycle_day_x,
                    getDashCycleDayPeriodOnly()
                ) else "",
                HomeAlertType.PERIOD_STARTED, HomeAlertType.NONE
            )
        }
    }
}
