package com.nortanix.android.planned.model.userInfo

/**
 * The fields are already validated wrappers, each non-blank.
 */
data class UserInfo(val id: UserId, val email: Email, val accessToken: AccessToken)
