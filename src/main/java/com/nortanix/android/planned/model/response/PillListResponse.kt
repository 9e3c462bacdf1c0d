/*
 * A Gson-mapped pill entry with derived pack counts: placebos gives the hormone-free days only
 * when the method is "placebo", and pillsInPack adds that to the active pills.
 */
package com.nortanix.android.planned.model.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Date

data class PillListResponse(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("active_pills")
    val activePills: Int? = null,
    @SerializedName("hormone_free_days")
    val hormoneFreeDays: Int? = null,
    @SerializedName("hormone_free_method")
    val hormoneFreeMethod: String? = null,
    @SerializedName("days")
    val days: Int? = null,
    @SerializedName("created")
    val created: Date? = null,
    @SerializedName("modified")
    val modified: Date? = null
) : Serializable {

    /**
     * Missing counts add as zero. For example, 21 active pills with 7 hormone-free days gives 28
     * under the placebo method, but 21 under any other method.
     */
    val pillsInPack: Int
        get() = (activePills ?: 0) + (placebos ?: 0)

    val placebos: Int?
        get() = if (isPlacebo) hormoneFreeDays else null

    val isPlacebo: Boolean
        get() = hormoneFreeMethod == PLACEBO

    companion object{
        private const val PLACEBO = "placebo"
    }
}
