/*
 * Holds the pill break details of an onboarding response, mapped from JSON keys through
 * SerializedName.
 */
package com.nortanix.android.planned.model.response.onboarding

import com.google.gson.annotations.SerializedName

data class PillBreakDetailsResponse(
    @SerializedName("take_it")
    val takeIt: String,
    @SerializedName("often")
    val often: Int?,
    @SerializedName("currently_on")
    val currentlyOn: Boolean,
    @SerializedName("day")
    val day: Int?
) {
    companion object {
        /**
         * Names the two non-nullable properties; often and day may be absent.
         */
        fun requiredFields(): Array<String> {
            return arrayOf("take_it", "currently_on")
        }
    }
}
