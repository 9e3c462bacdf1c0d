package com.nortanix.android.planned.model.request.account

import com.google.gson.annotations.SerializedName

/**
 * Revokes the refresh token, and with it the access token issued beside it.
 */
data class RevokeTokenRequest(
    @SerializedName("token") val refreshToken: String,
    @SerializedName("token_type_hint") val tokenTypeHint: String = "refresh_token"
)
