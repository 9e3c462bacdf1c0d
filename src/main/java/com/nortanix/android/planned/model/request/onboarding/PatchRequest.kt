/*
 * Holds the patch onboarding answers, which Gson writes as JSON under the annotated keys.
 */
package com.nortanix.android.planned.model.request.onboarding

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * dayOfWeek and wearingPatch are required. The nullable currentlyOn and takeWeekOffBreak have no
 * defaults, so callers must pass them explicitly, even when they are null.
 */
data class PatchRequest(
    @SerializedName("day_of_week")
    val dayOfWeek: String,
    @SerializedName("wearing_patch")
    val wearingPatch: Boolean,
    @SerializedName("currently_on")
    val currentlyOn: Int?,
    @SerializedName("take_week_off_break")
    val takeWeekOffBreak: Boolean?

): Serializable
