/*
 * A Throwable that carries per-field messages; isEmailTaken compares the email message against one
 * exact server text.
 */
package com.nortanix.android.planned.ui.account.signup

/**
 * Holder for validation error information
 */
data class CredentialsError(
  val emailError: String,
  val passwordError: String,
  val confirmPasswordError: String
): Throwable() {

  fun isEmailTaken() = emailError == "A user is already registered with this e-mail address."
}
