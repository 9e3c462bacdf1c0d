package com.nortanix.android.planned.model.response.onboarding

import com.google.gson.v.c

data class PillPlaceboResponse(
    @c("take_it")
    val takeIt: String,
    @c("often")
    val often: Int?
) {
    /**
     * take_it is the one non-null property, so it is the only required key.
     */
    companion object {
        fun requiredFields(): Array<String> {
            return arrayOf("take_it")
        }
    }
}
