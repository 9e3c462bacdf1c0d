/*
 * Day arithmetic, comparison and formatting over Date and Calendar in the default time zone and
 * locale. The arithmetic helpers change only the fresh Calendar from toCalendar. Day comparisons
 * all reduce to epochDay, which turns the local year, month and day into a day count, so they
 * ignore the time of day. Formatting goes through DateFormats patterns. The @JvmName twins give
 * Java plain static calls.
 */
package app.ui.extensions

import app.util.date.DateFormats
import com.nortanix.android.planned.model.DayOfWeek
import com.nortanix.android.planned.model.view.calendar.CalendarDayView
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.ceil

/**
 * Returns a new [Calendar] in the default time zone set to this date; changing it leaves the date
 * unchanged.
 */
fun Date.toCalendar(): Calendar = Calendar.getInstance().apply { time = this@toCalendar }

/**
 * The extension above already compiles to a static toCalendar(Date) on this file's class, and this
 * function would have the same signature, so Java sees it as toCalendarOf.
 */
@JvmName("toCalendarOf")
fun toCalendar(date: Date): Calendar = date.toCalendar()

/**
 * Returns midnight (00:00:00.000) of this date's day in the default time zone.
 */
fun Date.startOfDay(): Date = toCalendar().apply {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.time

/**
 * Returns this date with its seconds and milliseconds set to zero, e.g. 21:30:45.120 gives 21:30.
 */
fun Date.truncateSeconds(): Date = toCalendar().apply {
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.time

/**
 * Returns a new date moved by the supplied number of days (or weeks); this date is unchanged.
 */
fun Date.addDays(days: Int): Date = toCalendar().apply { addDays(days) }.time

fun Date.addWeeks(weeks: Int): Date = toCalendar().apply { addWeeks(weeks) }.time

fun addDays(calendar: Calendar, days: Int) = calendar.addDays(days)

/**
 * The database form of the day ("yyyy-MM-dd"), the form `CalendarInfo.date` is stored, queried
 * and parsed back ([String.toDate]) in.
 */
fun Date.formatDateFull(): String = DateFormats.format(this, DateFormats.dbDatePattern)

/**
 * Same clash as toCalendarOf, so Java calls this one formatDateFullOf.
 */
@JvmName("formatDateFullOf")
fun formatDateFull(date: Date): String = date.formatDateFull()

/**
 * Formats with the supplied pattern (one of [DateFormats]) in the default locale.
 */
fun Date.formatDateCleaned(pattern: String): String = DateFormats.format(this, pattern)

/**
 * The extension compiles to a static (Date, String) method, the same as this function, hence
 * formatDateCleanedOf.
 */
@JvmName("formatDateCleanedOf")
fun formatDateCleaned(date: Date, pattern: String): String = date.formatDateCleaned(pattern)

/**
 * The day sent to the server for start, end and method dates ("yyyy-MM-dd").
 */
fun formatTimeShort(date: Date): String = DateFormats.format(date, DateFormats.isoDatePattern)

/**
 * The full time with its zone offset sent to the server, e.g. "2024-01-05T21:30:00.000+0100".
 */
fun formatToZone(date: Date): String = DateFormats.format(date, DateFormats.isoDateTimePattern)

/**
 * For example "Jan 2024".
 */
fun formatMonthYear(date: Date): String = date.formatDateCleaned(DateFormats.monthYearPattern)

/**
 * For example "Jan 05".
 */
fun formatDayMonthShort(date: Date): String = date.formatDateCleaned(DateFormats.monthDayPattern)

/**
 * For example "Jan 05, 2024 - Mar 10, 2024"; a missing date gives an empty side.
 */
fun formatDateRange(startDate: Date?, endDate: Date?): String =
    DateFormats.format(startDate, DateFormats.monthDayYearPattern) + " - " +
            DateFormats.format(endDate, DateFormats.monthDayYearPattern)

/**
 * The number of the day counted from 1 January 1970, taken from the date's year, month and day in
 * the default time zone, so the time of day and daylight saving shifts don't matter.
 */
private fun Date.epochDay(): Long {
    val local = toCalendar()
    // UTC has no daylight saving, so each of its days is exactly DAY_MILLIS long and the division
    // below lands on whole days.
    val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        // clear() wipes the current time the fresh instance started with, leaving UTC midnight.
        // timeInMillis is then an exact multiple of DAY_MILLIS, so the division is exact even
        // before 1970, where Long division would round toward zero.
        clear()
        set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH))
    }
    // For example, 2 January 1970 at 23:50 local time gives 1, and 31 December 1969 gives -1.
    return utc.timeInMillis / DAY_MILLIS
}

/**
 * 86,400,000 milliseconds; also the divisor of countUnitsBetween's instant mode.
 */
private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

/**
 * Compares the days of the two dates, ignoring the time of day: below zero when date1's day is
 * before date2's, zero on the same day, above zero after.
 */
fun compareDays(date1: Date, date2: Date): Int = date1.epochDay().compareTo(date2.epochDay())

/**
 * Days from [date]'s day to this date's day, with a sign: positive when this day is later, e.g.
 * tomorrow.countDaysDifference(today) is 1 and today.countDaysDifference(tomorrow) is -1.
 */
fun Date.countDaysDifference(date: Date): Int = (epochDay() - date.epochDay()).toInt()

/**
 * Counts the days between two dates whichever comes first, so the result is never negative.
 *
 * @param useDayOfYear true counts calendar days, so the times of day don't matter (Monday 23:00
 * to Tuesday 01:00 is 1); false counts the time between the two instants in days, a started day
 * counting as a whole one (Monday 15:00 to Wednesday 00:00 is 2, Monday 15:00 to Monday 20:00 is 1).
 * @param exclusive true counts only one of the two end days (today to tomorrow is 1); false counts
 * both (today to tomorrow is 2, today to today is 1).
 */
fun countUnitsBetween(
    date1: Date,
    date2: Date,
    useDayOfYear: Boolean = true,
    exclusive: Boolean = true
): Int {
    val days = if (useDayOfYear) {
        abs(date1.countDaysDifference(date2))
    } else {
        // abs makes the order irrelevant, and ceil rounds any part of a day up: instants 1 ms
        // apart give 1, equal instants give 0, and exactly 48 hours gives 2.
        ceil(abs(date1.time - date2.time).toDouble() / DAY_MILLIS).toInt()
    }
    return if (exclusive) days else days + 1
}

/**
 * Calendar days between this date and [date], whichever comes first ([countUnitsBetween]).
 *
 * @param unit days added to the count: 1 counts the first day too, as a pill pack's day number
 * does (its first day to its third gives 3).
 * @param includeToday counts both end days, e.g. a period from the 1st to the 5th gives 5.
 */
fun Date.countUnitsBetween(date: Date, unit: Int = 0, includeToday: Boolean = false): Int =
    countUnitsBetween(this, date, exclusive = !includeToday) + unit

/**
 * True when this date's day is the same as [date]'s ([Calendar.isSameDay]).
 */
infix fun Date.isSameDay(date: Date): Boolean = toCalendar() isSameDay date.toCalendar()

/**
 * True when this date's day is before [date]'s day; the same day gives false.
 */
fun Date.isBeforeDay(date: Date): Boolean = compareDays(this, date) < 0

/**
 * True when this date's day is [date]'s day or before it.
 */
fun Date.isOnOrBeforeDay(date: Date): Boolean = compareDays(this, date) <= 0

/**
 * True when this date's day is [date]'s day or after it.
 */
fun Date.isOnOrAfterDay(date: Date): Boolean = compareDays(this, date) >= 0

/**
 * Whole weeks and the days past them from this date's day to [date]'s day, the days first: 10
 * days give (3, 1).
 */
fun Date.weekAndDayOffset(date: Date): Pair<Int, Int> {
    // Uses the calendar-day count with unit 0 and includeToday false, so the order of the dates
    // doesn't matter and the same day gives (0, 0).
    val days = countUnitsBetween(date)
    // For 17 days: 17 % 7 = 3 and 17 / 7 = 2, giving (3, 2).
    return Pair(days % 7, days / 7)
}

/**
 * Years, months and days between the two dates' days, whichever comes first, e.g. 5 Jan 2023 to
 * 10 Mar 2024 gives (1, 2, 5). A month is counted once its day of the month is reached again; a
 * start on the 31st reaches it on the last day of a shorter month.
 */
fun Date.diffYearMonthDay(date: Date): Triple<Int, Int, Int> {
    // Both picks use isBeforeDay, so on the same day start is date and end is this, and the result
    // is (0, 0, 0).
    val start = (if (isBeforeDay(date)) this else date).toCalendar()
    val end = (if (isBeforeDay(date)) date else this).toCalendar()
    // A first guess from the year and month fields only: 10 Jan to 5 Mar gives 2.
    var months = (end.year - start.year) * 12 + end.month - start.month
    // A copy, so moving the anchor leaves start as it was for the retry below.
    val anchor = start.clone() as Calendar
    anchor.addMonths(months)
    // The guess overshoots when end's day of the month comes before start's. Here anchor 10 Mar is
    // after 5 Mar, so months drops to 1 and the anchor becomes 10 Feb.
    if (end.time.isBeforeDay(anchor.time)) {
        months--
        anchor.time = start.time
        anchor.addMonths(months)
    }
    // In 2023, that example leaves 23 days from 10 Feb to 5 Mar; 14 months would split into 1 year
    // and 2 months.
    return Triple(months / 12, months % 12, anchor.time.countUnitsBetween(end.time))
}

/**
 * The [Calendar] day-of-week constant, e.g. [DayOfWeek.SUNDAY] gives [Calendar.SUNDAY].
 */
fun DayOfWeek.toCalendarDay(): Int = Calendar.SUNDAY + ordinal

/**
 * The days of this date's month ([CalendarDayView.buildListDays]).
 */
fun Date.toListOfCalendarDayView(): List<CalendarDayView> = CalendarDayView.buildListDays(this)
