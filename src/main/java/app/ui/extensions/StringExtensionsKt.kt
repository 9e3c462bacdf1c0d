/*
 * Extensions that check an email string and convert strings into dates in the database pattern,
 * missed CTA types and reminder types.
 */
package app.ui.extensions

import android.util.Patterns
import com.nortanix.android.planned.model.reminder.ReminderType
import garvitra.ui.CtaMissedType
import app.util.date.DateFormats
import java.util.Date

fun String?.isValidEmail(): Boolean {
    // Null or blank strings are rejected before the pattern runs.
    return !isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

fun String.toDate(): Date? = DateFormats.parse(this, DateFormats.dbDatePattern)

fun String.toValueType(): CtaMissedType = CtaMissedType.fromValue(this)

fun String.toReminderType(): ReminderType? = ReminderType.fromValue(this)
