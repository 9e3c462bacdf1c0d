/*
 * Serializable value holding a user id, an id, a title and a body.
 */
package com.nortanix.android.planned.model

import java.io.Serializable

data class User(val userId: Int, val id: Int, val title: String, val body: String): Serializable
