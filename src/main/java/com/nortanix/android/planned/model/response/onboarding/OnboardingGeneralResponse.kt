/*
 * Serializable Gson model of general onboarding answers: pregnancy prevention, intended app use
 * and interest in birth control information.
 */
package com.nortanix.android.planned.model.response.onboarding

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OnboardingGeneralResponse(
    @SerializedName("prevent_pregnancy") val preventPregnancy: Boolean,
    @SerializedName("use_app_for") val useAppFor: String,
    @SerializedName("interest_info_birth_control") val interestInfoFentaVia: Boolean
) : Serializable {
    companion object {
        /**
         * Lists all three keys; the last one maps to interestInfoFentaVia.
         */
        fun requiredFields(): Array<String> =
            arrayOf("prevent_pregnancy", "use_app_for", "interest_info_birth_control")
    }
}
