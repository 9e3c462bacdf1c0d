/*
 * Holds the patch section of an onboarding response, one property per JSON key named in its
 * SerializedName annotation.
 */
package com.nortanix.android.planned.model.response.onboarding

import com.google.gson.annotations.SerializedName

data class PatchResponse(
    @SerializedName("day_of_week")
    val dayOfWeek: String,
    @SerializedName("wearing_patch")
    val wearingPatch: Boolean,
    @SerializedName("currently_on")
    val currentlyOn: Int?,
    @SerializedName("take_week_off_break")
    val takeWeekOffBreak: Boolean
) {
    companion object {
        /**
         * Lists every key except currently_on, which is the only nullable property.
         */
        fun requiredFields(): Array<String> {
            return arrayOf("day_of_week", "wearing_patch", "take_week_off_break")
        }
    }
}
