/*
 * Maps placebo answers to take_it, a required string, and often, an optional integer.
 */
package com.nortanix.android.planned.model.request.onboarding

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PlaceboRequest(
    @SerializedName(value = "take_it")
    val takeIt: String,

    @SerializedName(value = "often")
    val often: Int? = null
) : Serializable
