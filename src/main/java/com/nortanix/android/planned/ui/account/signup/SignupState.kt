/*
 * Sign-up request states: in progress, succeeded, or failed carrying the Throwable that caused the
 * failure.
 */
package com.nortanix.android.planned.ui.account.signup

import app.base.StateViewModel

sealed class SignupState : StateViewModel.ViewModelState {
    object Loading : SignupState()
    object Success : SignupState()
    data class Failure(val reason: Throwable) : SignupState()
}
