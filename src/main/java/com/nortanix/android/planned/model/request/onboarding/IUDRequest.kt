/*
 * Holds the IUD onboarding data for Gson serialization.
 */
package com.nortanix.android.planned.model.request.onboarding

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * date is required; brandId is written under the plain key id.
 */
data class IUDRequest (
    @SerializedName("implanted_date")
    val date: String,
    @SerializedName("id")
    val brandId: Int? = null
): Serializable
