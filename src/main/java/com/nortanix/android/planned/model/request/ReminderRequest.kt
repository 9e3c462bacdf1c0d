package com.nortanix.android.planned.model.request

import com.google.gson.annotations.SerializedName

/**
 * One reminder toggle; timeOfDay holds the reminder's type code, sent as type.
 */
data class ReminderRequest(
    @SerializedName("type") val timeOfDay: String,
    @SerializedName("flag") val enabled: Boolean,
    @SerializedName("reminder_id") val reminderId: Int
)
