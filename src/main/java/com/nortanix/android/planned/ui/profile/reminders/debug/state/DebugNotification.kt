/*
 * One simulated reminder: its type string, naming identifier, scheduled time and recurrence flag.
 */
package com.nortanix.android.planned.ui.profile.reminders.debug.state

import java.util.Date

data class DebugNotification(val identifier: String,
                             val name: String,
                             val date: Date,
                             val recurring: Boolean)
