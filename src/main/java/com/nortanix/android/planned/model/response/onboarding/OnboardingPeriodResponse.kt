/*
 * Serializable Gson model of the last period and cycle regularity, with frequency and
 * predictability kept as raw strings.
 */
package com.nortanix.android.planned.model.response.onboarding

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

data class OnboardingPeriodResponse(
    @SerializedName("frequency") val frequency: String,
    @SerializedName("last_length") val lastLength: Int?,
    @SerializedName("last_start_date") val lastStartDate: Date,
    @SerializedName("last_end_date") val lastEndDate: Date?,
    @SerializedName("predictability") val predictability: String
) : Serializable {
    companion object {
        /**
         * Lists only the three non-null fields; last_length and last_end_date may be absent,
         * matching their nullable types.
         */
        fun requiredFields(): Array<String> =
            arrayOf("frequency", "last_start_date", "predictability")
    }
}
