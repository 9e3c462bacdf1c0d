package app.ui.extensions

import com.nortanix.android.planned.model.view.calendar.CalendarDateView
import java.util.Calendar
import java.util.Date

/**
 * Returns the date of the selected day of the month.
 *
 * @param dayOfMonth The day of the month to get the date for.
 * @return A `Date` object of the desired date.
 */
fun CalendarDateView.withDayOfMonth(dayOfMonth: Int): Date {
    // Starts from the view's month and year. A day past the month's length rolls over; for
    // example, 31 in a 30-day month gives the 1st of the next month.
    val dayDate = Calendar.getInstance()
    dayDate.time = calendar
    dayDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)

    return dayDate.time
}

/**
 * Returns the formatted date of the selected day of the month.
 *
 * @param dayOfMonth The day of the month to get the date for.
 * @return The formatted desired date.
 */
fun CalendarDateView.formatDayOfMonth(dayOfMonth: Int): String {
    val dayDate = Calendar.getInstance()
    dayDate.time = calendar
    dayDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)

    // Same rollover as withDayOfMonth; the result is formatted with formatDateFull.
    return formatDateFull(dayDate.time)
}
