/*
 * Gson body for a cycle under an onboarding id, with a start date and an optional end date as
 * strings.
 */
package com.nortanix.android.planned.model.request.calendar

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CycleRequest(
    @SerializedName(value = "id") val id: String,
    @SerializedName(value = "onboarding") val onboardingId: String,
    @SerializedName(value = "start_date") val startDate: String,
    @SerializedName(value = "end_date") val endDate: String? = null
): Serializable {

}
