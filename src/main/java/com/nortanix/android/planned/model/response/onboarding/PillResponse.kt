/*
 * Groups the pill settings of an onboarding response from their JSON keys; every property is
 * nullable, so any key may be absent, and unlike its nested sections it declares no requiredFields
 * list.
 */
package com.nortanix.android.planned.model.response.onboarding

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PillResponse(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("pack_are_you_now")
    var packAreYouNow: Int?,
    @SerializedName("placebo")
    var placebo: PillPlaceboResponse?,
    @SerializedName("pill_today")
    var pillToday: PillTodayResponse?,
    @SerializedName("break_details")
    var breakDetails: PillBreakDetailsResponse?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("custom")
    var custom: CustomPillResponse?
) : Serializable
