/*
 * Gson body for one calendar entry, linked to an onboarding and a cycle by id, whose Kotlin names
 * differ from the JSON keys onboarding and cycle.
 */
package com.nortanix.android.planned.model.request.calendar

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CalendarRequest(
    @SerializedName(value = "id") val id: String,
    @SerializedName(value = "onboarding") val onBoardingId: String,
    @SerializedName(value = "cycle") val cycleId: String,
    @SerializedName(value = "date") val date: String,
    @SerializedName(value = "type") val type: String,
    @SerializedName(value = "event") val event: String
): Serializable
