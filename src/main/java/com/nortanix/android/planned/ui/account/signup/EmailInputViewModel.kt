/*
 * Validates an email and its confirmation and publishes the result as state. A valid email is
 * stored in the SavedStateHandle, which makes it readable through validEmail and keeps it across
 * process recreation.
 */
package com.nortanix.android.planned.ui.account.signup

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.livedata.CallbackLiveData
import app.auth.validation.ValidationResult
import app.auth.validation.asValidator
import app.validation.Validator

class EmailInputViewModel(private val instanceState: SavedStateHandle) : ViewModel() {
    private val mutableState =
        CallbackLiveData<EmailState>({ it.value = EmailState.Idle })
    val state: LiveData<EmailState> = mutableState
    val validEmail: LiveData<String>
        get() = instanceState.getLiveData(SavedStateKeys.INSTANCE_STATE_VALID_EMAIL)
    fun validateEmails(email: String, confirmEmail: String) {
        val result = when {
            !Validator.asValidator()(email) -> ValidationResult.Empty
            !Validator.asValidator()(confirmEmail) -> ValidationResult.Invalid
            email == confirmEmail -> ValidationResult.Valid(email)
            else -> ValidationResult.Unknown
        }
        when (result) {
            is ValidationResult.Valid -> instanceState.set(SavedStateKeys.INSTANCE_STATE_VALID_EMAIL, result.email)
            else -> Unit
        }
        mutableState.value = EmailState.ValidationResult(result = result)
    }

    sealed class EmailState {
        object Idle : EmailState()
        data class ValidationResult(val result: app.auth.validation.ValidationResult) : EmailState()
    }

    private object SavedStateKeys {
        const val INSTANCE_STATE_VALID_EMAIL = "valid_email"
    }
}
