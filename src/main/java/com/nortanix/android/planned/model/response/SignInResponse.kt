/*
 * Gson maps a sign-in reply into nullable access and refresh token strings.
 */
package com.nortanix.android.planned.model.response

import com.google.gson.annotations.SerializedName

data class SignInResponse(
    @SerializedName("access_token") val accessToken: String?,
    @SerializedName("refresh_token") val refreshToken: String?
)
