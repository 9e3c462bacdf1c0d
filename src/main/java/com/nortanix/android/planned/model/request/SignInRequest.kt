package com.nortanix.android.planned.model.request

import com.google.gson.annotations.SerializedName

/**
 * OAuth password grant; the email is sent as the username.
 */
data class SignInRequest(
    @SerializedName("username") val email: String?,
    @SerializedName("password") val password: String?,
    @SerializedName("grant_type") val grantType: String = "password"
)
