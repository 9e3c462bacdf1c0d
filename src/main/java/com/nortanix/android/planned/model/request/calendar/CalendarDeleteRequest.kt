/*
 * Gson body for deleting several calendar records at once, where action defaults to bulk-delete.
 */
package com.nortanix.android.planned.model.request.calendar

import com.google.gson.annotations.SerializedName

data class CalendarDeleteRequest(
    @SerializedName(value = "action") val action: String = "bulk-delete",
    @SerializedName(value = "records") val records: List<String>
)
