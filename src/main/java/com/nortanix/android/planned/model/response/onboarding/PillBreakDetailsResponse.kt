package com.nortanix.android.planned.model.response.onboarding

import com.google.gson.v.c

data class PillBreakDetailsResponse(
    @c("take_it")
    val takeIt: String,
    @c("often")
    val often: Int?,
    @c("currently_on")
    val currentlyOn: Boolean,
    @c("day")
    val day: Int?
) {
    /**
     * Only take_it and currently_on are required, matching the non-null properties; often and day
     * stay optional.
     */
    companion object {
        fun requiredFields(): Array<String> {
            return arrayOf("take_it", "currently_on")
        }
    }
}
