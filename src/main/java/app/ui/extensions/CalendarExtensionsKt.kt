package app.ui.extensions

import java.util.Calendar

/**
 * Adds the supplied number of days to this [Calendar].
 *
 * @param days The number of days to add.
 */
fun Calendar.addDays(days: Int) {
    add(Calendar.DAY_OF_MONTH, days)
}

/**
 * Adds the supplied number of hours to this [Calendar].
 *
 * @param hours The number of hours to add.
 */
fun Calendar.addHours(hours: Int) {
    // HOUR is the 12-hour field, but add() moves the time forward by that many hours in either
    // case.
    add(Calendar.HOUR, hours)
}

/**
 * Adds the supplied number of minutes to this [Calendar].
 *
 * @param minutes The number of minutes to add.
 */
fun Calendar.addMinutes(minutes: Int) {
    add(Calendar.MINUTE, minutes)
}

/**
 * Adds the supplied number of months to this [Calendar].
 *
 * @param months The number of months to add.
 */
fun Calendar.addMonths(months: Int) {
    add(Calendar.MONTH, months)
}

/**
 * Adds the supplied number of seconds to this [Calendar].
 *
 * @param seconds The number of seconds to add.
 */
fun Calendar.addSeconds(seconds: Int) {
    add(Calendar.SECOND, seconds)
}

/**
 * Adds the supplied number of weeks to this [Calendar].
 *
 * @param weeks The number of weeks to add.
 */
fun Calendar.addWeeks(weeks: Int) {
    // Adding to WEEK_OF_MONTH moves by whole weeks, so 2 adds 14 days.
    add(Calendar.WEEK_OF_MONTH, weeks)
}

/**
 * Adds the supplied number of years to this [Calendar].
 *
 * @param years The number of years to add.
 */
fun Calendar.addYears(years: Int) {
    add(Calendar.YEAR, years)
}

val Calendar.dayOfMonth
    get() = get(Calendar.DAY_OF_MONTH)

val Calendar.day
    get() = dayOfMonth

/**
 * Returns a value indicating whether this [Calendar]'s time of day is equal to or after the supplied [Calendar]'s.
 */
infix fun Calendar.isTimeAtOrAfter(another: Calendar): Boolean {
    // Compares only the hour and minute; seconds and date are ignored. For example, 10:30 against
    // 10:30 gives true, 10:29 against 10:30 gives false, and 11:00 against 10:59 gives true.
    return get(Calendar.HOUR_OF_DAY) >= another.get(Calendar.HOUR_OF_DAY) &&
            (get(Calendar.HOUR_OF_DAY) > another.get(Calendar.HOUR_OF_DAY)
                    || get(Calendar.MINUTE) >= another.get(Calendar.MINUTE))
}

/**
 * Returns a value indicating whether this [Calendar]'s time is in the future and not on today's date.
 */
fun Calendar.isTodayOrFuture(): Boolean {
    val today = Calendar.getInstance()
    // This returns true only when this time is after now and on a later date. Today's date returns
    // false, despite the function's name.
    return !today.after(this) && !(time isSameDay today.time)
}

infix fun Calendar.isSameDay(calendar: Calendar): Boolean {
    // Both the day of the year and the year must match; the time of day is ignored.
    return get(Calendar.DAY_OF_YEAR) == calendar.get(
            Calendar.DAY_OF_YEAR
    ) &&
            get(Calendar.YEAR) ==
            calendar.get(
                    Calendar.YEAR
            )
}

val Calendar.month
    get() = get(Calendar.MONTH)

val Calendar.year
    get() = get(Calendar.YEAR)
