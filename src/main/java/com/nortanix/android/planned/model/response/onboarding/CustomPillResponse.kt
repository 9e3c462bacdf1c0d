/*
 * Serializable Gson model of a custom pill regimen, paired with the JSON keys it requires.
 */
package com.nortanix.android.planned.model.response.onboarding

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CustomPillResponse(
    @SerializedName("type") val type: String,
    @SerializedName("active_pills") val activePills: Int,
    @SerializedName("hormone_free_days") val hormoneFreeDays: Int,
    @SerializedName("hormone_free_method") val hormoneFreeMethod: String
) : Serializable {
    companion object {
        /**
         * Names every field, all of them declared non-null, which Gson alone does not enforce at
         * parse time; a new array is built on each call.
         */
        fun requiredFields(): Array<String> =
            arrayOf("type", "active_pills", "hormone_free_days", "hormone_free_method")
    }
}
