package app.ui.extensions

import com.nortanix.android.planned.model.calendar.CalendarInfo
import app.util.date.DateFormats
import java.util.Date

/**
 * Returns a date representation of the `dateDate` property or by parsing the `date` if the former is null.
 *
 * @return A `Date` representation of this instance.
 */
fun CalendarInfo.asDate(): Date? {
    // The parse runs only when dateDate is null; date must then match the database pattern.
    return dateDate ?: DateFormats.parse(date, DateFormats.dbDatePattern)
}

fun CalendarInfo.toDate(): Date? = asDate()
