/*
 * Holds a required week and day pair under pill_today, with neither number range-checked.
 */
package com.nortanix.android.planned.model.request.onboarding

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PillTodayRequest(
    @SerializedName(value = "week")
    val week: Int,

    @SerializedName(value = "day")
    val day: Int
) : Serializable
