package com.nortanix.android.planned.model.request.account

import com.google.gson.annotations.SerializedName

/**
 * Asks the server to email a password reset link.
 */
data class ResetPasswordRequest(
    @SerializedName("email") val email: String
)
