/*
 * Works out which reminders are due on one execution date, writing nothing. executeLogic joins two
 * sources. dayReminders reads the current method from garviTraBO and asks calendarBO and periodBO
 * about the date and its neighbouring days. storedReminders reads rows from reminderDao. Each
 * per-method builder tests calendar events with has, startsOn and endsOn, so a reminder lands on
 * the first or last day of a run of events, or the day before or after it.
 */
package com.nortanix.android.planned.model.bo.reminder

import app.storage.OnboardingRepository
import app.ui.extensions.addDays
import app.ui.extensions.isSameDay
import app.ui.extensions.toReminderType
import app.ui.extensions.truncateSeconds
import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.bo.CalendarBO
import com.nortanix.android.planned.model.bo.GarviTraBO
import com.nortanix.android.planned.model.bo.PeriodAndFertileWindowBO
import com.nortanix.android.planned.model.dao.ReminderDao
import com.nortanix.android.planned.model.reminder.ReminderDestination
import com.nortanix.android.planned.model.reminder.ReminderType
import com.nortanix.android.planned.model.reminder.ReminderType.*
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent.*
import java.util.Date

/**
 * Picks the reminders of the current method that fall on the execution date, from the calendar
 * events of that day and of the days around it, and the one-off reminders stored for that day whose
 * time has come. Reminders the user turned off are still returned; the notifier skips them.
 */
class ReminderDailyBOImpl(
    private val storageInfoBC: OnboardingRepository,
    private val calendarBO: CalendarBO,
    private val periodBO: PeriodAndFertileWindowBO,
    private val garviTraBO: GarviTraBO,
    private val reminderDao: ReminderDao
) : ReminderDailyBO {

    companion object {
        // Heads-ups come this many days before a predicted period or the end of an implant or IUD
        private const val PERIOD_HEADS_UP_DAYS = 2
        /**
         * Also used for the shot. The check is an equality against calendarBO.daysLeftToEndCycle,
         * so a window day that reports any other count gets no heads-up.
         */
        private const val EXPIRY_HEADS_UP_DAYS = 7
        // Period check-ins come this many days into a prediction that has no logged period
        private const val PERIOD_CHECK_IN_DAY = 3
    }

    override fun executeLogic(executionDate: Date): List<ReminderType> {
        // distinct keeps the first occurrence. Day-based reminders come first, in their check
        // order, then stored ones not already listed, so a type found by both appears once.
        return (dayReminders(executionDate) + storedReminders(executionDate)).distinct()
    }

    private fun dayReminders(executionDate: Date): List<ReminderType> {
        // The when covers every BcType and null. With no method and period tracking off, there are
        // no day reminders, though stored ones still come through.
        return when (garviTraBO.getCurrentBcType()) {
            BcType.PILL -> pillReminders(executionDate)
            BcType.PATCH -> patchReminders(executionDate)
            BcType.RING -> ringReminders(executionDate)
            BcType.SHOT -> shotReminders(executionDate)
            BcType.IMPLANT -> expiringReminders(executionDate, REM_IMPLANT_W1, REM_IMPLANT_H1, REM_IMPLANT_E1, REM_IMPLANT_MM1, REM_IMPLANT_H2, REM_IMPLANT_E2)
            BcType.IUD -> expiringReminders(executionDate, REM_IUD_W1, REM_IUD_H1, REM_IUD_E1, REM_IUD_MM1, REM_IUD_H2, REM_IUD_E2)
            null -> if (storageInfoBC.isTrackingPeriod()) periodReminders(executionDate) else emptyList()
        }
    }

    /**
     * The reminders that ReminderSchedulerImpl.createReminder stored for this day (the pill follow-up,
     * remind-later, missed-method and debug reminders), once their minute is reached; the daily
     * job's and the sync worker's own rows are not reminders.
     */
    private fun storedReminders(date: Date): List<ReminderType> = reminderDao.getAllReminders()
        .filter { reminder -> reminder.date?.let { it isSameDay date && !it.truncateSeconds().after(date) } == true }
        .mapNotNull { it.reminderCode?.toReminderType() }
        .filter { it.destination != ReminderDestination.DAILY && it.destination != ReminderDestination.REQUEST }

    private fun pillReminders(date: Date): List<ReminderType> {
        val reminders = mutableListOf<ReminderType>()
        val weekOff = has(date, PLACEBO) || has(date, BREAK_WEEK)
        when {
            // Only one branch runs: an upcoming-event day gets REM_PILL_E1 instead of the daily
            // pill, even inside a placebo or break week.
            has(date, UPCOMING_EVENT) -> reminders += REM_PILL_E1
            // The daily pill is only asked for on days with active pills
            !weekOff -> reminders += if (storageInfoBC.isCombinationPill()) REM_PILL_E2 else REM_PILL_E6
        }
        // Heads-ups look a day ahead: an upcoming event on Friday gives REM_PILL_H1 on Thursday.
        if (has(date.addDays(1), UPCOMING_EVENT)) reminders += REM_PILL_H1
        if (startsOn(date, PLACEBO)) reminders += REM_PILL_E3
        if (startsOn(date.addDays(1), PLACEBO)) reminders += REM_PILL_H2
        if (startsOn(date, BREAK_WEEK)) reminders += REM_PILL_E4
        if (predictionStartsOn(date)) reminders += REM_PILL_E5
        if (has(date, BC_USER_UNPROTECTED_RANGE)) reminders += REM_PILL_MM1
        // Checked every day whatever else was added, so a late reminder can come together with the
        // daily pill.
        if (isLate(date)) reminders += REM_PILL_MM2
        return reminders
    }

    private fun patchReminders(date: Date): List<ReminderType> {
        val reminders = mutableListOf<ReminderType>()
        if (has(date, UPCOMING_EVENT)) reminders += REM_PATCH_E1
        if (has(date.addDays(1), UPCOMING_EVENT)) reminders += REM_PATCH_H1
        if (startsOn(date, BREAK_WEEK)) reminders += REM_PATCH_E2
        if (startsOn(date.addDays(1), BREAK_WEEK)) reminders += REM_PATCH_H2
        // The inline form of endsOn for BREAK_WEEK: true on the break week's last day.
        if (has(date, BREAK_WEEK) && !has(date.addDays(1), BREAK_WEEK)) reminders += REM_PATCH_H3
        if (predictionStartsOn(date)) reminders += REM_PATCH_E3
        if (has(date, BC_USER_UNPROTECTED_RANGE)) reminders += REM_PATCH_MM1
        if (isLate(date)) reminders += REM_PATCH_MM2
        return reminders
    }

    private fun ringReminders(date: Date): List<ReminderType> {
        val reminders = mutableListOf<ReminderType>()
        // The patch's checks, without the end-of-break heads-up.
        if (has(date, UPCOMING_EVENT)) reminders += REM_RING_E1
        if (has(date.addDays(1), UPCOMING_EVENT)) reminders += REM_RING_H1
        if (startsOn(date, BREAK_WEEK)) reminders += REM_RING_E2
        if (startsOn(date.addDays(1), BREAK_WEEK)) reminders += REM_RING_H2
        if (predictionStartsOn(date)) reminders += REM_RING_E3
        if (has(date, BC_USER_UNPROTECTED_RANGE)) reminders += REM_RING_MM1
        if (isLate(date)) reminders += REM_RING_MM2
        return reminders
    }

    /**
     * The shot's renewal window follows each shot: the window opening, a heads-up before it closes,
     * the day it closes (worn off) and the day after when no new shot was logged.
     */
    private fun shotReminders(date: Date): List<ReminderType> {
        val reminders = mutableListOf<ReminderType>()
        if (startsOn(date, BC_WINDOW)) reminders += REM_SHOT_W1
        // Only inside the window: a date outside it never gets the heads-up, whatever
        // daysLeftToEndCycle returns.
        if (has(date, BC_WINDOW) && calendarBO.daysLeftToEndCycle(date) == EXPIRY_HEADS_UP_DAYS) reminders += REM_SHOT_H1
        if (endsOn(date, BC_WINDOW)) reminders += REM_SHOT_E1
        // endsOn for yesterday: yesterday was the window's last day and today is outside it.
        if (endsOn(date.addDays(-1), BC_WINDOW)) reminders += REM_SHOT_MM1
        reminders += periodPredictionReminders(date, REM_SHOT_H2, REM_SHOT_E2)
        return reminders
    }

    /**
     * Implant and IUD: the replacement window opening, a heads-up a week before the end, the day
     * it ends, the day after, and the predicted period.
     */
    private fun expiringReminders(
        date: Date,
        window: ReminderType,
        headsUp: ReminderType,
        expired: ReminderType,
        late: ReminderType,
        periodHeadsUp: ReminderType,
        period: ReminderType
    ): List<ReminderType> {
        val reminders = mutableListOf<ReminderType>()
        // The kinds arrive as parameters, so implant and IUD share these checks and differ only in
        // the constants dayReminders passes.
        if (startsOn(date, BC_WINDOW)) reminders += window
        if (has(date, BC_WINDOW) && calendarBO.daysLeftToEndCycle(date) == EXPIRY_HEADS_UP_DAYS) reminders += headsUp
        if (endsOn(date, BC_WINDOW)) reminders += expired
        if (endsOn(date.addDays(-1), BC_WINDOW)) reminders += late
        reminders += periodPredictionReminders(date, periodHeadsUp, period)
        return reminders
    }

    /**
     * Period only: the predicted period with its heads-up and check-ins, and the fertile window
     * with its heads-up.
     */
    private fun periodReminders(date: Date): List<ReminderType> {
        // Starts from the period prediction checks, then adds the fertile window ones, hence the
        // mutable copy.
        val reminders = periodPredictionReminders(date, REM_PERIOD_H1, REM_PERIOD_E1).toMutableList()
        if (startsOn(date, PERIOD_ONLY_USER_FERTILE_RANGE)) reminders += REM_PERIOD_W1
        if (startsOn(date.addDays(1), PERIOD_ONLY_USER_FERTILE_RANGE)) reminders += REM_PERIOD_H2
        // A prediction a few days old without a logged period asks whether it started; a logged
        // period running past its prediction asks whether it ended.
        if (!periodBO.hasPeriod(date) && periodBO.getPredictionPeriodDayCount(date) == PERIOD_CHECK_IN_DAY) {
            reminders += REM_PERIOD_C1
        }
        if (periodBO.hasPeriod(date.addDays(-1)) && !periodBO.hasPeriod(date) && !periodBO.hasPeriodEnded(date.addDays(-1))) {
            reminders += REM_POSTPERIOD_C1
        }
        return reminders
    }

    private fun periodPredictionReminders(date: Date, headsUp: ReminderType, started: ReminderType): List<ReminderType> {
        val reminders = mutableListOf<ReminderType>()
        // With a prediction starting Wednesday, Monday gets headsUp and Wednesday gets started; a
        // period already logged on that Wednesday suppresses both.
        if (predictionStartsOn(date.addDays(PERIOD_HEADS_UP_DAYS))) reminders += headsUp
        if (predictionStartsOn(date)) reminders += started
        return reminders
    }

    /**
     * A renewal that was due yesterday and still waits: logging it as taken removes the event.
     */
    private fun isLate(date: Date) = calendarBO.hasUpcomingYesterday(date)

    /**
     * Every check is a fresh calendarBO query for one day, so startsOn and endsOn cost two queries
     * each.
     */
    private fun has(date: Date, event: CalendarDayEvent) = calendarBO.hasSpecificEvent(date, event)

    /**
     * The first day of a run: with BREAK_WEEK on the 8th to the 14th, only the 8th is true.
     */
    private fun startsOn(date: Date, event: CalendarDayEvent) = has(date, event) && !has(date.addDays(-1), event)

    /**
     * The last day of a run: in that example, only the 14th.
     */
    private fun endsOn(date: Date, event: CalendarDayEvent) = has(date, event) && !has(date.addDays(1), event)

    /**
     * The first predicted day, unless a period is logged on it, so logging the period that day
     * turns the start reminders off.
     */
    private fun predictionStartsOn(date: Date) =
        periodBO.hasPredictionPeriod(date) && !periodBO.hasPredictionPeriod(date.addDays(-1)) && !periodBO.hasPeriod(date)
}
