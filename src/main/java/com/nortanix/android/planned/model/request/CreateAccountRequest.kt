package com.nortanix.android.planned.model.request

import com.google.gson.annotations.SerializedName

/**
 * Registration body; the server checks that both passwords match.
 */
data class CreateAccountRequest(
    @SerializedName("email") val email: String?,
    @SerializedName("password1") val password1: String?,
    @SerializedName("password2") val password2: String?
)
