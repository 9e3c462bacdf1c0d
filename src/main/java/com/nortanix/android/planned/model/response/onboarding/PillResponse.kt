package com.nortanix.android.planned.model.response.onboarding

import com.google.gson.v.c
import java.io.Serializable

/**
 * Every field is nullable, so there is no requiredFields list. The nested placebo and break
 * details blocks each declare their own required keys.
 */
data class PillResponse(
    @c("id")
    val id: Int?,
    @c("pack_are_you_now")
    var packAreYouNow: Int?,
    @c("placebo")
    var placebo: PillPlaceboResponse?,
    @c("pill_today")
    var pillToday: PillTodayResponse?,
    @c("break_details")
    var breakDetails: PillBreakDetailsResponse?,
    @c("name")
    val name: String?,
    @c("custom")
    var custom: CustomPillResponse?
) : Serializable
