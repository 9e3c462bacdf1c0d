/*
 * Describes ring onboarding answers as a Gson-mapped Serializable value, with often and
 * currentlyWearing required and the schedule and placement details optional.
 */
package com.nortanix.android.planned.model.request.onboarding

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The snake_case Kotlin name last_day_of_week does not affect JSON, because the annotation sets
 * the key.
 */
data class RingRequest(
    @SerializedName(value = "often")
    val often: String,

    @SerializedName(value = "last_day_of_week")
    val last_day_of_week: String? = null,

    @SerializedName(value = "last_day_of_month")
    val lastDayOfMonth: Int? = null,

    @SerializedName(value = "currently_wearing")
    val currentlyWearing: Boolean,

    @SerializedName(value = "date_current_placed")
    val dateCurrentPlaced: String? = null,

    @SerializedName(value = "week_off_get_period")
    val weekOffGetPeriod: Boolean? = null
) : Serializable
