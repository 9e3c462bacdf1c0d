/*
 * Holds the implant date for Gson serialization.
 */
package com.nortanix.android.planned.model.request.onboarding

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Has one required field, date, sent as implanted_date.
 */
data class ImplantRequest(
    @SerializedName("implanted_date")
    val date: String
): Serializable
