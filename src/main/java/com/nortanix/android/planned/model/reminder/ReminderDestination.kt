/*
 * Lists five destinations as plain constants, carrying no data of their own.
 */
package com.nortanix.android.planned.model.reminder

enum class ReminderDestination {
    HOME,
    REMINDER,
    CHECKIN,
    DAILY,
    REQUEST
}
