/*
 * Holds the break answers from onboarding, which Gson writes as JSON under the snake_case keys in
 * the annotations.
 */
package com.nortanix.android.planned.model.request.onboarding

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only takeIt is required; often, currentlyOn and day default to null when the caller leaves them
 * out.
 */
data class BreakDetailsRequest(
    @SerializedName("take_it")
    val takeIt: String,
    @SerializedName("often")
    val often: Int? = null,
    @SerializedName("currently_on")
    val currentlyOn: Boolean? = null,
    @SerializedName("day")
    val day: Int? = null
): Serializable
