/*
 * A calendar event parsed from JSON; keys id and type map onto renamed properties.
 */
package com.nortanix.android.planned.model.response.calendar

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CalendarEventResponse(
    @SerializedName("id") val event: String,
    @SerializedName("type") val eventType: String,
    @SerializedName("label") val label: String
) : Serializable {
    companion object {
        /**
         * Names the JSON keys behind the three non-null properties.
         */
        fun requiredFields(): Array<String> = arrayOf("id", "type", "label")
    }
}
