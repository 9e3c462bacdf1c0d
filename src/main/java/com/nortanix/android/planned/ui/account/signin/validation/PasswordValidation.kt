/*
 * Password check outcome: Empty, or Valid carrying the accepted password.
 */
package com.nortanix.android.planned.ui.account.signin.validation

internal sealed class PasswordValidation {
    object Empty : PasswordValidation()
    data class Valid(val password: String) : PasswordValidation()
}
