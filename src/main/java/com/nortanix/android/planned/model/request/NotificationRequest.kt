package com.nortanix.android.planned.model.request

import com.google.gson.annotations.SerializedName

/**
 * The global reminder time (24-hour) and the on/off state of each reminder, as the server returns
 * them in NotificationResponse.
 */
data class NotificationRequest(
    @SerializedName("global_reminder") val globalReminder: String,
    @SerializedName("reminders") val reminders: List<ReminderRequest>
)
