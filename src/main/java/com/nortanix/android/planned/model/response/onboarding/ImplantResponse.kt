/*
 * Gson model holding just the implant date, whose single JSON key is the only required field.
 */
package com.nortanix.android.planned.model.response.onboarding

import com.google.gson.annotations.SerializedName
import java.util.Date

data class ImplantResponse(
    @SerializedName("implanted_date") val implantDate: Date
) {
    companion object {
        fun requiredFields(): Array<String> = arrayOf("implanted_date")
    }
}
