package com.nortanix.android.planned.model.response

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import app.data.parse.ResponseHandler

/**
 * Gson fills only the keys present in the body, so any field may be null despite the constructor.
 */
data class CreateAccountResponse(
    @SerializedName("detail")
    val detail: String?,
    @SerializedName("email")
    val email: List<String>?,
    @SerializedName("password1")
    val password: List<String>?,
    @SerializedName("password2")
    val confirmPassword: List<String>?
) {

    /**
     * Success means no field errors came back; detail alone never makes this false, and a body
     * with no keys counts as success.
     */
    fun isSuccess(): Boolean {
        return email.isNullOrEmpty() && password.isNullOrEmpty() && confirmPassword.isNullOrEmpty()
    }

    // Error responses carry the field errors in the body, so they are parsed into this type as well.
    companion object :
        ResponseHandler<CreateAccountResponse>(onError = { _, errorBody ->
            Gson().fromJson(errorBody.string(), CreateAccountResponse::class.java)!!
        })
}
