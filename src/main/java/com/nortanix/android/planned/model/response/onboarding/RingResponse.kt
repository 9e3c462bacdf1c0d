/*
 * Gson model of ring-wearing settings; only often and currently_wearing are listed as required,
 * and every other property is nullable.
 */
package com.nortanix.android.planned.model.response.onboarding

import com.google.gson.annotations.SerializedName

import java.util.Date

data class RingResponse(
        @SerializedName("often") val often: String,
        @SerializedName("last_day_of_week") val lastDayOfWeek: String?,
        @SerializedName("last_day_of_month") val lastDayOfMonth: Int?,
        @SerializedName("currently_wearing") val currentlyWearing: Boolean,
        @SerializedName("date_current_placed") val dateCurrentPlaced: Date?,
        @SerializedName("week_off_get_period") val weekOffGetPeriod: Boolean?

) {
    companion object {
        /**
         * These keys match the two non-null properties.
         */
        fun requiredFields(): Array<String> = arrayOf("often", "currently_wearing")
    }
}
