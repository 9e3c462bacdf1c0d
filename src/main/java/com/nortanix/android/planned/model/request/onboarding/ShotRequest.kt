/*
 * Sends one required date string under the shot_date JSON key.
 */
package com.nortanix.android.planned.model.request.onboarding

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ShotRequest(
    @SerializedName(value = "shot_date")
    val date: String
) : Serializable
