/*
 * A calendar day from JSON with a Date and optional event, onboarding and cycle id; event is
 * reassignable.
 */
package com.nortanix.android.planned.model.response.calendar

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Date

data class CalendarResponse(
    @SerializedName("id") val id: String,
    @SerializedName("date") val date: Date,
    @SerializedName("event") var event: CalendarEventResponse?,
    @SerializedName("onboarding") val onboarding: String?,
    @SerializedName("cycle") val cycleId: String?
) : Serializable {
    companion object {
        /**
         * Keys of the two non-null properties, id and date.
         */
        fun requiredFields(): Array<String> = arrayOf("id", "date")
    }
}
