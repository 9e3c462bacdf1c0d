/*
 * Holds the email typed on the forgot-password screen, validates it and sends the reset request
 * through OnboardingRepository. setEmail stores the text and always recomputes emailValid through
 * validateEmail(true), which also updates emailError, and the fragment observes both.
 * submitResetPassword moves the state through LOADING to either RESET_PASSWORD_SUCCESS or ERROR.
 */
package com.nortanix.android.planned.ui.account.signin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.events.AuthCounterEvent
import app.analytics.events.AuthEvent
import app.data.onboarding.OnboardingRepository
import app.ui.extensions.async
import app.ui.extensions.isValidEmail
import app.base.StateViewModel
import app.base.StateViewModel.ViewModelState
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.analytics.AmplitudeTracker

class ForgotPasswordViewModel(
    private val mRepos: OnboardingRepository
) : StateViewModel<ForgotPasswordViewModel.State>() {
    private val email = MutableLiveData<String>()
    private val emailValid = MutableLiveData<Boolean>()
    private val emailError = MutableLiveData<EmailError>()

    init {
        emailValid.value = false
        emailError.value = EmailError.NONE
    }

    private fun updateEmailValid() {
        emailValid.value = validateEmail(true)
    }

    fun setEmail(value: String) {
        // The nullable equals returns false while email is still null, so the first call always
        // stores the value.
        if (!email.value.equals(value)) {
            email.value = value
        }
        updateEmailValid()
    }

    fun getEmail(): LiveData<String> {
        return email
    }

    fun getEmailError(): LiveData<EmailError> {
        return emailError
    }

    fun getEmailValid(): LiveData<Boolean> {
        return emailValid
    }

    /**
     * Each call increments the stored forgot-password count and logs the new value with the event.
     */
    fun trackForgotPassword() {
        logValueEvent(
            AuthEvent.FORGOT_PASSWORD,
            AuthCounterEvent.TOTAL_FORGOT_PASSWORD,
            mRepos.incrementForgotPasswordCount()
        )
    }

    fun submitResetPassword() {
        // While no email has been set, nothing is sent and no state is emitted.
        val emailAddress = email.value ?: return
        setState(State.LOADING)
        addDisposable(
            mRepos.resetPassword(emailAddress)
                .async()
                .subscribe(
                    {
                        AmplitudeTracker.trackEvent(AnalyticsEvent.submitForgotPassword())
                        setState(State.RESET_PASSWORD_SUCCESS)
                    },
                    { setState(State.ERROR) }
                )
        )
    }

    fun validateEmail(showError: Boolean): Boolean {
        when {
            // Example: an empty string sets REQUIRED_EMAIL when showError is true and returns
            // false, so emailValid becomes false. When showError is false, a failing check leaves
            // the previous error in place, while a passing check always resets the error to NONE.
            email.value.isNullOrEmpty() -> {
                if (showError) emailError.value = EmailError.REQUIRED_EMAIL
            }

            !email.value.isValidEmail() -> {
                if (showError) emailError.value = EmailError.INVALID_EMAIL
            }

            else -> {
                emailError.value = EmailError.NONE
                return true
            }
        }
        return false
    }

    enum class State : ViewModelState {
        LOADING,
        RESET_PASSWORD_SUCCESS,
        ERROR
    }

    enum class EmailError {
        REQUIRED_EMAIL,
        INVALID_EMAIL,
        NONE
    }
}
