/*
 * Gson-mapped password reset reply holding an optional detail message string.
 */
package com.nortanix.android.planned.model.response

import com.google.gson.annotations.SerializedName

data class ResetPasswordResponse(
    @SerializedName("detail") val detail: String?
)
