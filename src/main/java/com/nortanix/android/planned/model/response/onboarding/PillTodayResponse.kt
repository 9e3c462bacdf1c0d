/*
 * Gson model of the current pill pack week and day.
 */
package com.nortanix.android.planned.model.response.onboarding

import com.google.gson.annotations.SerializedName

data class PillTodayResponse (
        @SerializedName("week") val week: Int,
        @SerializedName("day") val day: Int
) {
    companion object {
        /**
         * Lists JSON key names, not property names.
         */
        fun requiredFields(): Array<String> = arrayOf("week", "day")
    }
}
