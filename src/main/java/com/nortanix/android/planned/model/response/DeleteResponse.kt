/*
 * A Gson-mapped reply with two nullable string lists, read from the "deleted" and "error" keys.
 */
package com.nortanix.android.planned.model.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DeleteResponse(
    @SerializedName("deleted")
    val deleted: List<String>? = null,
    @SerializedName("error")
    val error: List<String>? = null
) : Serializable
