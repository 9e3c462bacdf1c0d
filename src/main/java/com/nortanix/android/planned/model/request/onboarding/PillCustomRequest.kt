/*
 * Describes a custom pill schedule for onboarding, where activePills is the only required field
 * and the hormone-free details are nullable strings and counts.
 */
package com.nortanix.android.planned.model.request.onboarding

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PillCustomRequest(
    @SerializedName(value = "active_pills")
    val activePills: Int,

    @SerializedName(value = "hormone_free_method")
    val hormoneFreeMethod: String? = null,

    @SerializedName(value = "type")
    val type: String? = null,

    @SerializedName(value = "hormone_free_days")
    val hormoneFreeDays: Int? = null
) : Serializable {
    /**
     * Nothing in the class ties these constants to hormoneFreeMethod or hormoneFreeDays, so any
     * string or number is accepted; note that the break method is sent as "nopill".
     */
    companion object {
        const val HORMONES_FREE_DAYS_BREAK_WEEK: Int = 7
        const val HORMONES_FREE_METHOD_NONE = "none"
        const val HORMONES_FREE_METHOD_PLACEBO = "placebo"
        const val HORMONES_FREE_METHOD_BREAK = "nopill"
    }
}
