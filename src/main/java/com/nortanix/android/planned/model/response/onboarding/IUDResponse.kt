/*
 * Gson model of an IUD record with a nullable id, an implant date and a type exposed as kind.
 */
package com.nortanix.android.planned.model.response.onboarding

import com.google.gson.annotations.SerializedName
import java.util.Date

data class IUDResponse(
    @SerializedName("id") val id: Int?,
    @SerializedName("implanted_date") val implantedDate: Date,
    @SerializedName("type") val kind: String
) {
    companion object {
        /**
         * Only implanted_date is listed as required.
         */
        fun requiredFields(): Array<String> = arrayOf("implanted_date")
    }
}
