/*
 * Who the debug screen reports as logged in: an email, or the fixed identity "anonymous".
 */
package com.nortanix.android.planned.ui.profile.reminders.debug.state

sealed class DebugUser(val identity: String) {

    data class Authenticated(val email: String): DebugUser(email)

    object Anonymous: DebugUser("anonymous")
}
