/*
 * A Gson-mapped entry with nullable id, name, type, length and timestamp fields, from which
 * isHormonal is derived.
 */
package com.nortanix.android.planned.model.response

import com.google.gson.annotations.SerializedName
import com.nortanix.android.planned.model.onboarding.IUD

import java.io.Serializable
import java.util.Date

data class IudListResponse(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("length")
    val length: Int?,
    @SerializedName("created")
    val created: Date?,
    @SerializedName("modified")
    val modified: Date?
) : Serializable {

    /**
     * Uses Kotlin's null-safe equals, so a null type does not throw.
     */
    val isHormonal: Boolean
        get() = type.equals(IUD.HORMONAL)
}
