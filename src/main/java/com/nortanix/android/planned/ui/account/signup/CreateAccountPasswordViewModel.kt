/*
 * Validates a password and its confirmation and publishes the outcome as nullable LiveData state
 * for the sign-up screen. The checks run in a fixed order, so the first check that fails decides
 * the result. The state sits in a CallbackLiveData whose callback resets it to null.
 */
package com.nortanix.android.planned.ui.account.signup

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.livedata.CallbackLiveData
import app.validation.Validator
import com.nortanix.android.planned.ui.account.signup.validation.PasswordValidation
import com.nortanix.android.planned.ui.account.signup.validation.passwordValidator

class CreateAccountPasswordViewModel : ViewModel() {
    private val mutableState = CallbackLiveData<State?>({ it.value = null })
    val state: LiveData<State?> = mutableState
    fun validatePasswords(password: String, confirmPassword: String) {
        // Example: if "abc1" and "abc2" both pass the validator, the result is PasswordMismatch.
        // If both fail, only InvalidPassword is reported.
        val result = when {
            !Validator.passwordValidator()(password) -> PasswordValidation.InvalidPassword
            !Validator.passwordValidator()(confirmPassword) -> PasswordValidation.InvalidConfirmation
            password != confirmPassword -> PasswordValidation.PasswordMismatch
            else -> PasswordValidation.PasswordValid(password)
        }
        mutableState.value = State.ValidationResult(result = result)
    }

    sealed class State {
        data class ValidationResult(val result: PasswordValidation) : State()
    }
}
