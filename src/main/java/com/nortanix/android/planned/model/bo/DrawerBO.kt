/*
 * Runs the calendar drawer for one day: it logs and removes emoji entries, writes descriptions for
 * the day's calendar events, and builds the eyebrow header text. Emoji input always goes through
 * addEventByEmojiType. A birth-control renewal emoji records a "taken" event through the BO for
 * the stored method type. Any other emoji creates a log, and a period event when its flow rules
 * hold. getCalendarInfoByDate takes the events from pastBcBO and fills in each description in
 * place, using the event kind and its bcType. getEyebrowTextForDate starts from the formatted date
 * and adds cycle text in the style that the method's BO picks for that date.
 */
package com.nortanix.android.planned.model.bo

import app.storage.OnboardingRepository
import app.ui.extensions.toCalendar
import app.spot.ResourceProvider
import app.analytics.events.Analytics
import app.util.date.DateFormats
import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.calendar.CalendarDrawerEyebrowType
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.onboarding.Onboarding
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.model.view.calendar.EmojiType
import com.spotontracker.R
import kotlin.text.capitalize
import java.util.Date

class DrawerBO(
    private val calendarBO: CalendarBO,
    private val periodBO: PeriodAndFertileWindowBO,
    private val stringUtils: ResourceProvider,
    private val storageInfoBC: OnboardingRepository,
    private val bcBOFactory: BcBOFactory,
    private val pastBcBO: PastBcBO,
    private val emojiBO: EmojiBO
) {

    /**
     * Works as a toggle. An existing log for key on date is removed; otherwise the key goes
     * through addEventByEmojiType, so a renewal emoji records a birth-control event instead of a
     * log.
     */
    fun addOrRemoveEmojiLogOnlyByDate(key: String, date: Date) {
        if (calendarBO.hasLog(date, key)) {
            calendarBO.removeLog(date, key)
        } else {
            addEventByEmojiType(key, date)
        }
    }

    /**
     * Makes the stored emojis for date match addedEmojis. Stored emojis that are missing from the
     * list are removed, then every listed emoji is added again and sent to analytics, including
     * ones already stored.
     */
    fun createSymptomEventsByEmojiType(date: Date, addedEmojis: List<String>) {
        // The removal set is computed from the stored state before any additions, so emojis added
        // in this call can never be removed by it.
        calendarBO.removeEmojis(date, getRemovedEmojis(date, addedEmojis))
        addedEmojis.forEach {
            addEventByEmojiType(it, date)
            Analytics.logEmojiAction(it, date.toCalendar())
        }
    }

    /**
     * For renewal emojis nothing is recorded when getFentaViaType returns null; no emoji log is
     * created on this path either.
     */
    private fun addEventByEmojiType(emojiType: String, date: Date) {
        if (shouldCreateNewBcEvents(emojiType)) {
            storageInfoBC.getFentaViaType()?.let {
                bcBOFactory.getBO(it).taken(date)
            }
        } else {
            // add an emoji event
            calendarBO.createLog(date, emojiType)

            // add a period event
            if (shouldCreatePeriodEvents(emojiType, date)) {
                periodBO.createPeriodEvent(date)
            }
        }
    }

    /**
     * Light, medium and heavy flow always create a period event. Spotting creates one only when
     * periodBO approves it for that date. Because of short-circuiting, periodBO is only asked
     * about spotting.
     */
    private fun shouldCreatePeriodEvents(emojiType: String, date: Date): Boolean {
        return emojiType == EmojiType.LIGHT.emoji || emojiType == EmojiType.MEDIUM.emoji || emojiType == EmojiType.HEAVY.emoji ||
                shouldMarkSpottingAsPeriod(emojiType, date)
    }

    private fun shouldMarkSpottingAsPeriod(emojiType: String, date: Date) =
        emojiType == EmojiType.SPOTTING.emoji && periodBO.shouldMarkSpottingAsPeriod(date)

    /**
     * Matches the six "new" birth-control emojis; these skip the log and period path entirely.
     */
    private fun shouldCreateNewBcEvents(emojiType: String) =
        emojiType == EmojiType.NEW_PILL_PACK.emoji
                || emojiType == EmojiType.NEW_PATCH.emoji
                || emojiType == EmojiType.NEW_RING.emoji
                || emojiType == EmojiType.NEW_SHOT.emoji
                || emojiType == EmojiType.NEW_IMPLANT.emoji
                || emojiType == EmojiType.NEW_IUD.emoji

    /**
     * Returns the event strings stored on date that are not in emojiTypes. For example, stored [A,
     * B] with a list of [B, C] gives [A].
     */
    private fun getRemovedEmojis(date: Date, emojiTypes: List<String>) =
        calendarBO.getAllEmojis(date).filter {
            !emojiTypes.contains(it.event)
        }.map { it.event }

    /**
     * Descriptions are written straight onto the objects pastBcBO returns, and the same list is
     * returned. Event kinds that no branch matches, and methods a helper doesn't cover, end with a
     * null description.
     */
    fun getCalendarInfoByDate(date: Date): List<CalendarInfo> {
        val list = pastBcBO.getAllEvents(date)
        list.forEach {
            val day = it.event
            it.description = when {
                day == CalendarDayEvent.PERIOD_RANGE.event -> getPeriodEventDescription(date)
                day == CalendarDayEvent.UPCOMING_PERIOD.event -> getPredictionEventDescription(date)
                day == CalendarDayEvent.TAKEN.event || day == CalendarDayEvent.UPCOMING_EVENT.event -> getTakenAndUpcomingDescription(it.bcType)
                day == CalendarDayEvent.BREAK_WEEK.event -> getBreakWeekDescription(it.bcType)
                day == CalendarDayEvent.MISSED.event -> getMissedDescription(it.bcType)
                day == CalendarDayEvent.BC_USER_UNPROTECTED_RANGE.event -> getUnprotectedDescription(it.bcType)
                day == CalendarDayEvent.BC_WINDOW.event -> getRenewalDescription(date, it.bcType)
                else -> null
            }
        }
        return list
    }

    /**
     * Inserts the day number within the period that covers date into the period_day_x format.
     */
    private fun getPeriodEventDescription(date: Date): String {
        return stringUtils.getFormattedString(R.string.period_day_x, periodBO.getPeriodDayCount(date))
    }

    private fun getPredictionEventDescription(date: Date): String {
        return stringUtils.getFormattedString(R.string.period_predicted_day_x, periodBO.getPredictionPeriodDayCount(date))
    }

    /**
     * Taken and upcoming events share one "new X" text per method; a null or unknown method gives
     * null.
     */
    private fun getTakenAndUpcomingDescription(method: String?): String? {
        return when (method) {
            BcType.PILL.type -> stringUtils.getStringById(R.string.new_pill_pack)
            BcType.PATCH.type -> stringUtils.getStringById(R.string.new_patch_day)
            BcType.RING.type -> stringUtils.getStringById(R.string.new_ring_day)
            BcType.SHOT.type -> stringUtils.getStringById(R.string.new_shot_day)
            BcType.IMPLANT.type -> stringUtils.getStringById(R.string.new_implant_day)
            BcType.IUD.type -> stringUtils.getStringById(R.string.new_iud_day)
            else -> null
        }
    }

    /**
     * Only pill, patch and ring have a break text; any other method gives null.
     */
    private fun getBreakWeekDescription(method: String?): String? {
        return when (method) {
            BcType.PILL.type -> stringUtils.getStringById(R.string.break_day_pill)
            BcType.PATCH.type -> stringUtils.getStringById(R.string.break_day_patch)
            BcType.RING.type -> stringUtils.getStringById(R.string.break_day_ring)
            else -> null
        }
    }

    /**
     * Uses the same break-day strings as the break week for patch and ring; every other method,
     * pill included, gives null.
     */
    private fun getMissedDescription(method: String?): String? {
        return when (method) {
            BcType.PATCH.type -> stringUtils.getStringById(R.string.break_day_patch)
            BcType.RING.type -> stringUtils.getStringById(R.string.break_day_ring)
            else -> null
        }
    }

    /**
     * Users who have opted in get one shared text whatever their method; the others get a text
     * chosen per method.
     */
    private fun getUnprotectedDescription(method: String?): String? {
        return if (storageInfoBC.isOptedIn()) {
            stringUtils.getStringById(R.string.unprotected_range)
        } else {
            getUnprotectedDescriptionOptedOut(method)
        }
    }

    private fun getUnprotectedDescriptionOptedOut(method: String?): String? {
        return when (method) {
            BcType.PILL.type, BcType.RING.type, BcType.PATCH.type -> stringUtils.getStringById(R.string.birth_control_no_longer_working)
            BcType.SHOT.type -> stringUtils.getStringById(R.string.unprotected_shot)
            BcType.IMPLANT.type -> stringUtils.getStringById(R.string.unprotected_implant)
            BcType.IUD.type -> stringUtils.getStringById(R.string.unprotected_iud)
            else -> null
        }
    }

    /**
     * dayInCycle is passed both as the plural quantity and as the format argument. It is computed
     * before the method check, so it is also fetched for methods that return null.
     */
    private fun getRenewalDescription(date: Date, method: String?): String? {
        val dayInCycle = calendarBO.getDayEventInCycle(date, CalendarDayEvent.BC_WINDOW, 1)
        return when (method) {
            BcType.SHOT.type -> stringUtils.getPluralString(R.plurals.plural_renewal_window_shot, dayInCycle, dayInCycle)
            BcType.IUD.type -> stringUtils.getPluralString(R.plurals.plural_renewal_window_iud, dayInCycle, dayInCycle)
            BcType.IMPLANT.type -> stringUtils.getPluralString(R.plurals.plural_renewal_window_implant, dayInCycle, dayInCycle)
            else -> null
        }
    }

    /**
     * A null date gives null. Otherwise the text always starts with the capitalized month-day date
     * followed by "." and may go on with one space and a cycle segment.
     */
    fun getEyebrowTextForDate(onboarding: Onboarding?, date: Date?): String? {
        if (date == null) {
            return null
        }

        val buf = StringBuffer()
        buf.append(DateFormats.format(date, DateFormats.monthDayPattern).capitalize())
        buf.append(".")

        // As the formats below use it, first is the cycle day, second is the week and third is the
        // total number of weeks.
        val cycle = calendarBO.getCycle(date)
        val cycleDayAndWeek = calendarBO.getCycleDayAndWeek(date)
        // A cycle with no birth-control type takes the period-only path and never reaches the
        // eyebrow type switch. With no cycle at all, the code continues, type stays null and only
        // the date is shown.
        if (cycle != null && cycle.bcType == null) {
            return buf.append(" ").append(getEyebrowForPeriodOnly(date)).toString()
        }

        var type: CalendarDrawerEyebrowType? = null
        // If BcType.fromValue or the BO gives null, type stays null and the eyebrow stays as the
        // date alone.
        cycle?.bcType?.let {
            BcType.fromValue(it)
        }?.let {
            type = bcBOFactory.getBO(it)?.getEyebrowTextTypeForDate(date, onboarding)
        }

        when (type) {
            // Both ONLY_DATE and an unresolved type leave just the date and the period.
            CalendarDrawerEyebrowType.ONLY_DATE, null -> {
                /* nothing */
            }
            CalendarDrawerEyebrowType.CYCLE_DAY -> {
                buf.append(" ")
                buf.append(stringUtils.getFormattedString(R.string.cycle_day_x, cycleDayAndWeek.first))
            }
            CalendarDrawerEyebrowType.CYCLE_WEEK_AND_DAY -> {
                buf.append(" ")
                buf.append(stringUtils.getFormattedString(R.string.week_x_day_y, cycleDayAndWeek.second, cycleDayAndWeek.first))
            }
            CalendarDrawerEyebrowType.CYCLE_WEEK -> {
                buf.append(" ")
                buf.append(stringUtils.getFormattedString(R.string.week_x, cycleDayAndWeek.second))
            }
            CalendarDrawerEyebrowType.CYCLE_CURRENT_WEEK_AND_TOTAL -> {
                // When third is 0, the "week x of y" text is left out so a zero total is never
                // shown.
                if (cycleDayAndWeek.third == 0) {
                    /* nothing */
                } else {
                    buf.append(" ")
                    buf.append(stringUtils.getFormattedString(R.string.week_x_y, cycleDayAndWeek.second, cycleDayAndWeek.third))
                }
            }
            // Uses the cycle day as the pill number within the week, for example "week 2, pill 10"
            // when second is 2 and first is 10.
            CalendarDrawerEyebrowType.CYCLE_WEEK_AND_PILL -> {
                buf.append(" ")
                buf.append(stringUtils.getFormattedString(R.string.week_x_pill_y, cycleDayAndWeek.second, cycleDayAndWeek.first))
            }
            // The three break types add fixed texts that don't depend on the day or week numbers.
            CalendarDrawerEyebrowType.PATCH_BREAK -> {
                buf.append(" ")
                buf.append(stringUtils.getStringById(R.string.patch_free_week))
            }
            CalendarDrawerEyebrowType.RING_BREAK -> {
                buf.append(" ")
                buf.append(stringUtils.getStringById(R.string.ring_ring_free_week_calendar))
            }
            CalendarDrawerEyebrowType.PILL_BREAK -> {
                buf.append(" ")
                buf.append(stringUtils.getStringById(R.string.pill_dashboard_break_time))
            }
            else -> {
            }
        }

        return buf.toString()
    }

    private fun getEyebrowForPeriodOnly(date: Date): String {
        // When periodBO has no cycle day, the empty string leaves the eyebrow as the date, a
        // period and a trailing space.
        val cycleDay = periodBO.getCycleDayForPeriodOnly(date) ?: return ""
        return stringUtils.getFormattedString(R.string.cycle_day_x, cycleDay)
    }
}
