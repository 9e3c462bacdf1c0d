/*
 * Wraps one nullable token string from JSON, and is Java-serializable.
 */
package com.nortanix.android.planned.model.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TokenAccountResponse(
    @SerializedName("token") val token: String?
) : Serializable
