package app.ui.extensions

import com.nortanix.android.planned.model.view.calendar.CalendarDayView
import java.util.Calendar
import java.util.Date

/**
 * Determines whether or not this day, in the month and year of the given date, is after "today".
 *
 * @param monthAndYear A `Date` object representing the month and year of the date.
 * @return Whether or not the date is after "today".
 */
fun CalendarDayView.isBeforeToday(monthAndYear: Date): Boolean {
    // This returns true only when the day is strictly after today, despite the function's name.
    // Today and earlier days return false.
    val today = Calendar.getInstance()
    val day = Calendar.getInstance()
    // The time of day comes from monthAndYear, which is why the separate same-date check is needed
    // to exclude today.
    day.time = monthAndYear
    day.set(Calendar.DAY_OF_MONTH, this.day)
    val dayDate = day.time
    return !today.after(day) && !(dayDate isSameDay today.time)
}

/**
 * Determines whether or not this day is "today" when in the month and year of the selected day.
 *
 * @param monthAndYear A `Date` object representing the month and year of the date.
 * @return Whether or not the date is "today".
 */
fun CalendarDayView.isToday(monthAndYear: Date): Boolean {
    val today = Calendar.getInstance()
    val day = Calendar.getInstance()
    day.time = monthAndYear
    day.set(Calendar.DAY_OF_MONTH, this.day)

    val dayDate = day.time
    // Compares by date through isSameDay, so the time of day of monthAndYear does not matter.
    return dayDate isSameDay today.time
}

/**
 * Returns the date of the day.
 *
 * @param date A `Date` object representing the month and year of the date.
 * @return A `Date` object of the date.
 */
fun CalendarDayView.toDateIn(date: Date): Date {
    val day = Calendar.getInstance()
    day.time = date
    // An out-of-range day rolls into the next month because the Calendar is lenient by default.
    day.set(Calendar.DAY_OF_MONTH, this.day)
    return day.time
}

fun CalendarDayView.withDayOfMonth(date: Date): Date = toDateIn(date)
