/*
 * Holds the pill placebo section, with its JSON keys given by SerializedName.
 */
package com.nortanix.android.planned.model.response.onboarding

import com.google.gson.annotations.SerializedName

data class PillPlaceboResponse(
    @SerializedName("take_it")
    val takeIt: String,
    @SerializedName("often")
    val often: Int?
) {
    companion object {
        /**
         * take_it is its only non-nullable key.
         */
        fun requiredFields(): Array<String> {
            return arrayOf("take_it")
        }
    }
}
