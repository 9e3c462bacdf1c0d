/*
 * Lists three day-count variants as plain constants with no fields.
 */
package com.nortanix.android.planned.model.reminder

enum class ReminderDaysDynamic {
    UNPROTECTED_DAYS,
    DAYS_LEFT,
    GOOD_DAYS
}
