/*
 * Picks which ring dashboard card to show for a given day. getType calls loadGeneralInfo, looks up
 * the date's calendar event, and sends each event to a small decision helper. The helper picks a
 * RingImage, and ringOnly turns that image into a DashboardType with its texts and two alert
 * types. Every decision reads the getDash values and checks inherited from DashboardBO. Only the
 * unprotected-range card uses the onboarding repository, to choose between opt-in and opt-out
 * text.
 */
package com.nortanix.android.planned.model.bo.dashboard

import com.nortanix.android.planned.model.bo.CalendarBO
import com.nortanix.android.planned.model.bo.PeriodAndFertileWindowBO
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.dashboard.DashboardType
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.ui.home.dashboard.HomeAlertType
import com.nortanix.android.planned.ui.home.dashboard.RingImage
import com.spotontracker.R
import app.storage.OnboardingRepository
import app.spot.ResourceProvider
import java.util.Date

/**
 * The ResourceProvider goes to the base class and is also kept here to build card text; the
 * OnboardingRepository is read only for the opt-in message.
 */
class DashboardRingBO(
    private val stringUtils: ResourceProvider,
    private val infoBC: OnboardingRepository,
    calendarBO: CalendarBO,
    periodBO: PeriodAndFertileWindowBO,
) :
    DashboardBO(stringUtils, calendarBO, periodBO) {

    /**
     * loadGeneralInfo runs before the event lookup and before any branch reads a getDash value. A
     * date with no CalendarInfo gives a null event, which falls to default like any event not
     * listed here.
     */
    override fun getType(date: Date): DashboardType {
        loadGeneralInfo(date)
        val event: CalendarInfo? = getEventByDate(date)
        return when (event?.event) {
            CalendarDayEvent.BREAK_WEEK.event -> breakWeek(date)
            CalendarDayEvent.UPCOMING_PERIOD.event -> predictionPeriod(date)
            CalendarDayEvent.PERIOD_RANGE.event -> periodStarted(date)
            CalendarDayEvent.UPCOMING_EVENT.event -> ringOnly(RingImage.HP_RING_7)
            CalendarDayEvent.TAKEN.event -> ringOnly(RingImage.HP_RING_1)
            CalendarDayEvent.BC_USER_UNPROTECTED_RANGE.event -> ringOnly(RingImage.HP_RING_9)
            else -> default(date)
        }
    }

    /**
     * Takes the first non-null result in order. The first break day, with no BREAK_WEEK event
     * yesterday, gives HP_RING_3. A later break day with an event still ahead and nothing taken in
     * the future gives HP_RING_6. Anything else gives HP_RING_1.
     */
    private fun breakWeek(date: Date): DashboardType {
        return isBreakWeekScenarioThree(date)
            ?: isBreakWeekScenarioSix()
            ?: ringOnly(RingImage.HP_RING_1)
    }

    private fun isBreakWeekScenarioThree(date: Date): DashboardType? {
        return if (!hasEventYesterday(date, CalendarDayEvent.BREAK_WEEK))
            ringOnly(RingImage.HP_RING_3)
        else null
    }

    /**
     * Example: on a later break day with 2 days until the upcoming event and no future taken
     * entry, this returns HP_RING_6, whose text is built with a count of 2.
     */
    private fun isBreakWeekScenarioSix(): DashboardType? =
        if (getDashDaysUntilUpcomingEvent() > 0 && !getDashHasTakenInFuture())
            ringOnly(RingImage.HP_RING_6)
        else null


    /**
     * A PERIOD_RANGE event on a date that is not inside a period range is treated as an ordinary
     * day.
     */
    private fun periodStarted(date: Date) =
        if (isInPeriodRange(date)) periodRange() else default(date)

    private fun predictionPeriod(date: Date) =
        if (isInPeriodRange(date)) periodRange() else ringOnly(RingImage.HP_RING_4)

    /**
     * HP_RING_5, the only period card with the PERIOD_ENDED alert, is chosen only when the period
     * has not ended and no later period exists. Both other cases give HP_RING_5_1, which carries
     * no alerts.
     */
    private fun periodRange() =
        if (getDashHasPeriodEnded()) ringOnly(RingImage.HP_RING_5_1)
        else checkForPeriodEventInFuture()

    private fun checkForPeriodEventInFuture() =
        if (getDashHasPeriodInFuture()) ringOnly(RingImage.HP_RING_5_1) else ringOnly(
            RingImage.HP_RING_5
        )


    /**
     * A missed day yesterday beats everything else and gives HP_RING_8. Otherwise HP_RING_2 needs
     * 1 to 4 days until the break week and no future period. With 0 or 5 days, for example, the
     * card is HP_RING_1.
     */
    private fun default(date: Date): DashboardType =
        if (didntTakenYesterday(date)) ringOnly(RingImage.HP_RING_8) else
            if (getDashDaysUntilBreakWeek() in 1..4 && !getDashHasPeriodInFuture()) ringOnly(
                RingImage.HP_RING_2
            )
            else ringOnly(RingImage.HP_RING_1)

    /**
     * Each image maps to a DashboardType built from positional arguments, so their order must
     * match its constructor. The week line reads "week x of y" only when the cycle week is above
     * zero; otherwise it is an empty string.
     */
    private fun ringOnly(ringImage: RingImage): DashboardType {
        return when (ringImage) {
            // The message index is drawn again on every call, so two calls for the same date can
            // show different text.
            RingImage.HP_RING_1 -> DashboardType(
                0,
                R.string.ring_ring_is_out,
                null,
                // one of five generic day messages, picked at random
                stringUtils.getStringById(getGenericDayMessage((1..5).random())),
                if (getDashCycleWeek() > 0) getDayInfo(
                    R.string.week_x_of_y,
                    getDashCycleWeek(),
                    getDashTotalCycleWeek()
                ) else "",
                HomeAlertType.BC_MISSED,
                HomeAlertType.NONE
            )

            RingImage.HP_RING_2 -> DashboardType(
                0,
                R.string.ring_ring_is_out,
                null,
                getQuantizedDayInfo(
                    R.plurals.ring_time_take_out,
                    getDashDaysUntilBreakWeek(),
                    getDashDaysUntilBreakWeek()
                ),
                if (getDashCycleWeek() > 0) getDayInfo(
                    R.string.week_x_of_y,
                    getDashCycleWeek(),
                    getDashTotalCycleWeek()
                ) else "",
                HomeAlertType.BC_MISSED,
                HomeAlertType.NONE
            )

            RingImage.HP_RING_3 -> DashboardType(
                1,
                R.string.ring_put_new_ring,
                R.string.period_started,
                stringUtils.getStringById(R.string.ring_ring_free_week),
                stringUtils.getStringById(R.string.ring_ring_free_week_calendar),
                HomeAlertType.BC_SKIPPED,
                HomeAlertType.PERIOD_STARTED
            )
            RingImage.HP_RING_4 -> DashboardType(
                2,
                R.string.ring_skipped_free_week,
                R.string.period_started,
                stringUtils.getStringById(R.string.period_dashboard_predicted_period_message),
                "",
                HomeAlertType.BC_SKIPPED,
                HomeAlertType.PERIOD_STARTED
            )

            RingImage.HP_RING_5 -> DashboardType(
                2,
                R.string.period_ended,
                null,
                stringUtils.getStringById(R.string.period_dashboard_logged_period_message),
                getPeriodDayCount(),
                HomeAlertType.PERIOD_ENDED,
                HomeAlertType.NONE
            )
            RingImage.HP_RING_5_1 -> DashboardType(
                2,
                null,
                null,
                stringUtils.getStringById(R.string.period_dashboard_logged_period_message),
                getPeriodDayCount(),
                HomeAlertType.NONE,
                HomeAlertType.NONE
            )

            RingImage.HP_RING_6 -> DashboardType(
                1,
                null,
                null,
                getQuantizedDayInfo(
                    R.plurals.ring_new_ring_comming_soon,
                    getDashDaysUntilUpcomingEvent(),
                    getDashDaysUntilUpcomingEvent()
                ),
                stringUtils.getStringById(R.string.ring_ring_free_week_calendar),
                HomeAlertType.NONE,
                HomeAlertType.NONE
            )

            RingImage.HP_RING_7 -> DashboardType(
                1,
                R.string.ring_put_new_ring,
                R.string.ring_no_new_ring,
                stringUtils.getStringById(R.string.ring_new_ring_day),
                if (getDashCycleWeek() > 0) getDayInfo(
                    R.string.week_x_of_y,
                    getDashCycleWeek(),
                    getDashTotalCycleWeek()
                ) else "",
                HomeAlertType.BC_TAKEN,
                HomeAlertType.RING_LATE
            )
            RingImage.HP_RING_8 -> DashboardType(
                1,
                R.string.ring_put_new_ring,
                R.string.ring_no_new_ring,
                stringUtils.getStringById(R.string.ring_new_ring_day_2),
                if (getDashCycleWeek() > 0) getDayInfo(
                    R.string.week_x_of_y,
                    getDashCycleWeek(),
                    getDashTotalCycleWeek()
                ) else "",
                HomeAlertType.BC_TAKEN,
                HomeAlertType.RING_LATE
            )
            // This is the only ring card that depends on the user's opt-in. The flag is read
            // through getOptedMessageUnprotectedRing each time the card is built.
            RingImage.HP_RING_9 -> DashboardType(
                3,
                R.string.ring_put_ring_late,
                R.string.ring_no_new_ring,
                getOptedMessageUnprotectedRing(),
                if (getDashCycleWeek() > 0) getDayInfo(
                    R.string.week_x_of_y,
                    getDashCycleWeek(),
                    getDashTotalCycleWeek()
                ) else "",
                HomeAlertType.BC_TAKEN,
                HomeAlertType.RING_LATE
            )

        }
    }

    private fun getOptedMessageUnprotectedRing(): String = if (infoBC.isOptedIn())
        stringUtils.getStringById(R.string.ring_dashboard_unprotected_opt_in) else
        stringUtils.getStringById(R.string.ring_dashboard_unprotected_opt_out)

}
