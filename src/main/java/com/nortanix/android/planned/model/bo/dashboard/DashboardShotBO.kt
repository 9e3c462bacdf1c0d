/*
 * Chooses the shot dashboard card for a day. getType calls loadGeneralInfo, then getDashboardType
 * checks the virtually unprotected case before anything else. Otherwise it routes on the date's
 * calendar event to helpers that pick a ShotImage, and shotOnly turns that image into a
 * DashboardType with texts and alert types. The default branch also reads the last period from
 * PeriodAndFertileWindowBO. The repository's opt-in flag picks between message variants for the
 * unprotected and last-day cards.
 */
package com.nortanix.android.planned.model.bo.dashboard

import com.nortanix.android.planned.model.bo.CalendarBO
import com.nortanix.android.planned.model.bo.PeriodAndFertileWindowBO
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.dashboard.DashboardType
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.ui.home.dashboard.HomeAlertType
import com.nortanix.android.planned.ui.home.dashboard.ShotImage
import com.spotontracker.R
import app.storage.OnboardingRepository
import app.spot.ResourceProvider
import java.util.Date

class DashboardShotBO(
    val stringUtils: ResourceProvider,
    private val storageInfoBC: OnboardingRepository,
    calendarBO: CalendarBO,
    private val periodBO: PeriodAndFertileWindowBO
) : DashboardBO(stringUtils, calendarBO, periodBO) {

    override fun getType(date: Date): DashboardType {
        loadGeneralInfo(date)
        val event: CalendarInfo? = getEventByDate(date)
        return getDashboardType(event?.event, date)
    }

    /**
     * isScenarioNine runs first, so a virtually unprotected date shows HP_SHOT_9 whatever its
     * event is, TAKEN included. The event decides only when that check returns null. A missing
     * CalendarInfo gives a null event, which falls to default.
     */
    private fun getDashboardType(event: String?, date: Date): DashboardType {
        return isScenarioNine(date)
            ?: when (event) {
                CalendarDayEvent.TAKEN.event -> shotOnly(ShotImage.HP_SHOT_1)
                CalendarDayEvent.BC_WINDOW.event -> bcWindow()
                CalendarDayEvent.BC_USER_UNPROTECTED_RANGE.event -> shotOnly(ShotImage.HP_SHOT_9)

                CalendarDayEvent.PERIOD_RANGE.event -> periodStarted(date)
                CalendarDayEvent.UPCOMING_PERIOD.event -> predictionPeriod(date)
                else -> default(date)
            }
    }


    private fun periodStarted(date: Date) =
        if (isInPeriodRange(date)) periodRange() else default(date)

    private fun predictionPeriod(date: Date) =
        if (isInPeriodRange(date)) periodRange() else shotOnly(ShotImage.HP_SHOT_4)

    /**
     * With no recorded last period, the generic HP_SHOT_2 is used. Otherwise HP_SHOT_3 needs three
     * things: 1 to 7 days until the period, a date strictly after the last period, and no future
     * period. For example, 5 days left shows a plural message for 5, while 0 or 8 days give
     * HP_SHOT_2.
     */
    private fun default(date: Date): DashboardType {
        val lastPeriod = periodBO.getLastPeriod()
        return if (lastPeriod != null) {
            if (getDashDaysUntilPeriod() in 1..7 && date.after(lastPeriod) && !getDashHasPeriodInFuture())
                shotOnly(ShotImage.HP_SHOT_3)
            else shotOnly(ShotImage.HP_SHOT_2)
        } else shotOnly(ShotImage.HP_SHOT_2)

    }

    /**
     * HP_SHOT_5, which carries the PERIOD_ENDED alert, appears only when the period has not ended
     * and no later one exists. Otherwise the card is HP_SHOT_5_1, with no alerts.
     */
    private fun periodRange() =
        if (getDashHasPeriodEnded()) shotOnly(ShotImage.HP_SHOT_5_1)
        else checkForPeriodEventInFuture()

    private fun checkForPeriodEventInFuture(): DashboardType =
        if (getDashHasPeriodInFuture()) shotOnly(ShotImage.HP_SHOT_5_1)
        else shotOnly(ShotImage.HP_SHOT_5)

    private fun isScenarioNine(date: Date): DashboardType? =
        if (isVirtuallyUnprotected(date)) shotOnly(ShotImage.HP_SHOT_9) else null

    /**
     * The first non-null result wins. If renewal is exactly one day away, the card is HP_SHOT_8,
     * whatever the cycle week or future entries. Weeks 13 to 15 with more than one day left and
     * nothing taken ahead give HP_SHOT_7. Weeks 10 to 12 with nothing taken ahead give HP_SHOT_6.
     * Anything else gives HP_SHOT_2.
     */
    private fun bcWindow(): DashboardType {
        return bcWindowScenarioEight()
            ?: bcWindowIsScenarioSeven()
            ?: bcWindowIsScenarioSix()
            ?: shotOnly(ShotImage.HP_SHOT_2)
    }

    private fun bcWindowIsScenarioSix(): DashboardType? {
        return if (getDashCycleWeek() in 10..12 && !getDashHasTakenInFuture())
            shotOnly(ShotImage.HP_SHOT_6)
        else null
    }

    /**
     * Example: week 14 with 3 days until renewal gives HP_SHOT_7 showing 3 days. With 0 days, both
     * this check and scenario eight fail, so only weeks 10 to 12 can still match.
     */
    private fun bcWindowIsScenarioSeven(): DashboardType? {
        return if (getDashCycleWeek() in 13..15 && getDashDaysUntilsRenewal() > 1 && !getDashHasTakenInFuture())
            shotOnly(ShotImage.HP_SHOT_7)
        else null
    }

    private fun bcWindowScenarioEight(): DashboardType? {
        return if (getDashDaysUntilsRenewal() == 1) shotOnly(ShotImage.HP_SHOT_8) else null
    }

    /**
     * Arguments are positional and must follow DashboardType's constructor order. The week text
     * differs per card: HP_SHOT_2 and HP_SHOT_3 show the cycle week only when it is above zero,
     * HP_SHOT_6 and HP_SHOT_7 format it directly, and HP_SHOT_1 and HP_SHOT_8 use fixed weeks 1
     * and 15.
     */
    private fun shotOnly(shotImage: ShotImage): DashboardType {
        return when (shotImage) {
            ShotImage.HP_SHOT_1 -> DashboardType(
                1,
                null,
                null,
                stringUtils.getStringById(R.string.shot_dashboard_birth_control_day),
                stringUtils.getFormattedString(R.string.week_param, 1),
                HomeAlertType.NONE,
                HomeAlertType.NONE
            )
            // The message index is drawn again on every call, so repeated calls for one date can
            // give different text.
            ShotImage.HP_SHOT_2 -> DashboardType(
                0,
                null,
                null,
                // one of five generic day messages, picked at random
                stringUtils.getStringById(getGenericDayMessage((1..5).random())),
                if (getDashCycleWeek() > 0) getDayInfo(R.string.week_param, getDashCycleWeek()) else "",
                HomeAlertType.NONE,
                HomeAlertType.NONE
            )
            // The days until the period serve as both the plural quantity and the printed number,
            // for example 4 picks the form for 4 and shows 4.
            ShotImage.HP_SHOT_3 -> DashboardType(
                0,
                R.string.period_started,
                null,
                getQuantizedDayInfo(
                    R.plurals.dashboard_period_coming_message_x,
                    getDashDaysUntilPeriod(),
                    getDashDaysUntilPeriod()
                ),
                if (getDashCycleWeek() > 0) getDayInfo(R.string.week_param, getDashCycleWeek()) else "",
                HomeAlertType.PERIOD_STARTED,
                HomeAlertType.NONE
            )

            ShotImage.HP_SHOT_4 -> DashboardType(
                2,
                R.string.period_started,
                null,
                stringUtils.getStringById(R.string.period_dashboard_predicted_period_message),
                getPeriodDayCount(),
                HomeAlertType.PERIOD_STARTED,
                HomeAlertType.NONE
            )
            ShotImage.HP_SHOT_5 -> DashboardType(
                2,
                R.string.period_ended,
                null,
                stringUtils.getStringById(R.string.period_dashboard_logged_period_message),
                getPeriodDayCount(),
                HomeAlertType.PERIOD_ENDED,
                HomeAlertType.NONE
            )
            ShotImage.HP_SHOT_5_1 -> DashboardType(
                2,
                null,
                null,
                stringUtils.getStringById(R.string.period_dashboard_logged_period_message),
                getPeriodDayCount(),
                HomeAlertType.NONE,
                HomeAlertType.NONE
            )

            ShotImage.HP_SHOT_6 -> DashboardType(
                1,
                R.string.shot_dashboard_shot_cta,
                R.string.period_started,
                stringUtils.getStringById(R.string.shot_dashboard_birth_control_first_window),
                stringUtils.getFormattedString(R.string.week_param, getDashCycleWeek()),
                HomeAlertType.BC_TAKEN,
                HomeAlertType.PERIOD_STARTED
            )

            ShotImage.HP_SHOT_7 -> DashboardType(
                1,
                R.string.shot_dashboard_shot_cta,
                R.string.period_started,
                getQuantizedDayInfo(
                    R.plurals.shot_dashboard_birth_control_second_window,
                    getDashDaysUntilsRenewal(),
                    getDashDaysUntilsRenewal()
                ),
                stringUtils.getFormattedString(R.string.week_param, getDashCycleWeek()),
                HomeAlertType.BC_TAKEN,
                HomeAlertType.PERIOD_STARTED
            )

            // The opt-in flag is read from the repository each time this card is built and passed
            // to the helper, which returns the opt-in or opt-out text.
            ShotImage.HP_SHOT_8 -> DashboardType(
                1,
                R.string.shot_dashboard_shot_cta,
                R.string.period_started,
                getOptedMessageLastDayShot(storageInfoBC.isOptedIn()),
                stringUtils.getFormattedString(R.string.week_param, 15),
                HomeAlertType.BC_TAKEN,
                HomeAlertType.PERIOD_STARTED
            )
            ShotImage.HP_SHOT_9 -> DashboardType(
                3,
                R.string.shot_dashboard_shot_cta,
                R.string.not_today,
                getOptedMessageUnprotectedShot(storageInfoBC.isOptedIn()),
                "",
                HomeAlertType.BC_TAKEN,
                HomeAlertType.BC_MISSED
            )
        }
    }

    private fun getOptedMessageUnprotectedShot(optedIn: Boolean): String = if (optedIn)
        stringUtils.getStringById(R.string.shot_dashboard_unprotected_opt_in) else
        stringUtils.getStringById(R.string.shot_dashboard_unprotected_opt_out)

    private fun getOptedMessageLastDayShot(optedIn: Boolean): String = if (optedIn)
        stringUtils.getStringById(R.string.shot_dashboard_birth_control_last_day_opt_in) else
        stringUtils.getStringById(R.string.shot_dashboard_birth_control_last_day_opt_out)
}
