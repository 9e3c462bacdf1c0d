/*
 * A cycle from JSON: required start date, optional end date and onboarding value.
 */
package com.nortanix.android.planned.model.response.cycle

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Date

data class CycleResponse(
    @SerializedName("id") val id: String,
    @SerializedName("start_date") val startDate: Date,
    @SerializedName("end_date") val endDate: Date?,
    @SerializedName("onboarding") val onboarding: String?
) : Serializable {
    companion object {
        /**
         * start_date is listed because startDate is non-null; end_date may be absent.
         */
        fun requiredFields(): Array<String> = arrayOf("id", "start_date")
    }
}
