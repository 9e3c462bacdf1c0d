/*
 * Gathers the pill onboarding answers into one Gson-mapped request that nests the placebo,
 * pill_today, break_details and custom sections under their own JSON keys; every part is nullable,
 * so only the applicable sections need filling.
 */
package com.nortanix.android.planned.model.request.onboarding

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PillRequest(
    @SerializedName(value = "id")
    val id: Int? = null,

    @SerializedName(value = "pack_are_you_now")
    val packAreYouNow: Int? = null,

    @SerializedName(value = "placebo")
    val placebo: PlaceboRequest? = null,

    @SerializedName(value = "pill_today")
    val pillToday: PillTodayRequest? = null,

    @SerializedName(value = "break_details")
    val breakDetails: BreakDetailsRequest? = null,

    @SerializedName(value = "custom")
    val custom: PillCustomRequest? = null
) : Serializable
