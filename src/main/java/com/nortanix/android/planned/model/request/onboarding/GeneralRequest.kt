/*
 * Carries the general onboarding answers, which Gson writes as JSON under the annotated keys.
 */
package com.nortanix.android.planned.model.request.onboarding

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * interestInfoFentaVia goes out under the key interest_info_birth_control, not under a key that
 * matches its own name.
 */
data class GeneralRequest(
    @SerializedName("use_app_for")
    val useAppFor: String,
    @SerializedName("prevent_pregnancy")
    val preventPregnancy: Boolean,
    @SerializedName("interest_info_birth_control")
    val interestInfoFentaVia: Boolean
): Serializable
