/*
 * Holds the user, auth and account strings of a user-info response.
 */
package com.nortanix.android.planned.model.response.userInfo

data class UserInfoResponse(val user: String, val auth: String, val account: String)
