/*
 * Gson model holding a single shot_date value.
 */
package com.nortanix.android.planned.model.response.onboarding

import com.google.gson.annotations.SerializedName

import java.util.Date

data class ShotResponse (
        @SerializedName("shot_date") val shotDate: Date
) {
    companion object {
        /**
         * The only key listed, matching the one property.
         */
        fun requiredFields(): Array<String> = arrayOf("shot_date")
    }
}
