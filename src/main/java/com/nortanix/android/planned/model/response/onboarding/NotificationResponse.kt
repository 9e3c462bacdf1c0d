/*
 * Gson model of reminder settings; the global reminder and the reminder list may both be null.
 */
package com.nortanix.android.planned.model.response.onboarding

import com.google.gson.annotations.SerializedName
import java.util.Date

data class NotificationResponse(
    @SerializedName("global_reminder") val globalReminder: Date?,
    @SerializedName("reminders") val reminders: List<ReminderResponse>?
)
