/*
 * Gson model of one reminder; only type is declared non-null, while time and flag are nullable.
 */
package com.nortanix.android.planned.model.response.onboarding

import com.google.gson.annotations.SerializedName

data class ReminderResponse (
        @SerializedName("time") val time: String?,
        @SerializedName("type") val type: String,
        @SerializedName("flag") val flag: Boolean?
)
