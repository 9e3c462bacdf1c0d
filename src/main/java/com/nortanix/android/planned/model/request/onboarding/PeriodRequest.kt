/*
 * Holds the optional period answers for onboarding as a Gson-mapped, Serializable value; all five
 * fields default to null, and the three date fields are plain strings whose format is never
 * checked.
 */
package com.nortanix.android.planned.model.request.onboarding

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PeriodRequest(
    @SerializedName(value = "predictability")
    val predictability: String? = null,

    @SerializedName(value = "frequency")
    val frequency: String? = null,

    @SerializedName(value = "last_length")
    val lastLength: Int? = null,

    @SerializedName(value = "last_start_date")
    val lastStartDate: String? = null,

    @SerializedName(value = "last_end_date")
    val lastEndDate: String? = null
) : Serializable
