/*
 * The set of possible password check results; only PasswordValid carries the password, and its
 * toString prints it.
 */
package com.nortanix.android.planned.ui.account.signup.validation

sealed class PasswordValidation {
  data class PasswordValid(val password: String) : PasswordValidation() {
    override fun toString() = "Valid(password=$password)"
  }

  object InvalidPassword : PasswordValidation()
  object InvalidConfirmation : PasswordValidation()
  object PasswordMismatch : PasswordValidation()
}
