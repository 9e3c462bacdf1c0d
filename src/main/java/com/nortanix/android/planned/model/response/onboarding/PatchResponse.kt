package com.nortanix.android.planned.model.response.onboarding

import com.google.gson.v.c

data class PatchResponse(
    @c("day_of_week")
    val dayOfWeek: String,
    @c("wearing_patch")
    val wearingPatch: Boolean,
    @c("currently_on")
    val currentlyOn: Int?,
    @c("take_week_off_break")
    val takeWeekOffBreak: Boolean
) {
    /**
     * The required keys are exactly the non-null properties; currently_on is nullable, so it is
     * left out.
     */
    companion object {
        fun requiredFields(): Array<String> {
            return arrayOf("day_of_week", "wearing_patch", "take_week_off_break")
        }
    }
}
