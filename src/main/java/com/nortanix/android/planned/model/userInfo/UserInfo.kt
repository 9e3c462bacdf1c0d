package com.nortanix.android.planned.model.userInfo

/**
 * Private constructor: the fields are already validated wrappers, each non-blank.
 */
data class UserInfo private constructor(val id: UserId, val email: Email, val accessToken: AccessToken)
