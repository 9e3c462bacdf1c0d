package com.nortanix.android.planned.model.request.account

import com.google.gson.annotations.SerializedName

/**
 * OAuth refresh grant.
 */
data class RefreshTokenRequest(
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("grant_type") val grantType: String = "refresh_token"
)
