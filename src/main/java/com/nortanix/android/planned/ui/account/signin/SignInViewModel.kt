/*
 * Drives the sign-in screen. submitCredentials checks both fields, publishes the outcome as a
 * State, and runs signIn only when both pass. signIn chains the credential update with sending the
 * OS language, then moves state through Started and on to Success or Failure, logging analytics
 * along the way. logSignInAttempt is a separate counter event that callers trigger themselves.
 */
package com.nortanix.android.planned.ui.account.signin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.events.Analytics
import app.analytics.events.AuthCounterEvent
import app.analytics.events.AuthEvent
import app.analytics.events.OnboardingEvent
import app.analytics.events.OnboardingOption
import app.analytics.events.TrackingProperty
import app.data.onboarding.OnboardingRepository
import app.ui.extensions.async
import app.base.DisposableViewModel
import app.auth.validation.ValidationResult
import app.auth.validation.asValidator
import app.util.async.invoke
import app.validation.Validator
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsProperty.AccountTypeProperty
import com.nortanix.android.planned.language.SendOSLanguage
import com.nortanix.android.planned.ui.account.signin.validation.PasswordValidation
import com.nortanix.android.planned.ui.account.signin.validation.asPredicate
import com.nortanix.android.planned.user.SendAccountTypeToAnalytics
import timber.log.Timber

internal class SignInViewModel(
    private val sendOSLanguage: SendOSLanguage,
    private val onBoardingRepository: OnboardingRepository,
    private val sendAccountTypeToAnalytics: SendAccountTypeToAnalytics
) : DisposableViewModel() {
    sealed class State {
        object Started : State()
        object Success : State()
        object Failure : State()
        /**
         * The fields use the fully qualified app.auth.validation.ValidationResult because inside
         * State the simple name means this nested class.
         */
        data class ValidationResult constructor(
            val emailValidation: app.auth.validation.ValidationResult,
            val passwordValidation: PasswordValidation
        ) : State() {
            val isEmailValid: Boolean
                get() = emailValidation is app.auth.validation.ValidationResult.Valid
            val isPasswordValid: Boolean
                get() = passwordValidation is PasswordValidation.Valid
            /**
             * True only when both checks pass; for example, a valid email with a blank password
             * gives false.
             */
            val isValid: Boolean
                get() = isEmailValid && isPasswordValid

        }
    }

    private val _state = MutableLiveData<State>()
    val state: LiveData<State> = _state

    private fun logUserSignedIn() {
        Analytics.logOnboardingEvent(
            event = OnboardingEvent.EXISTING_USER_SING_IN_VIEWED,
            property = TrackingProperty.EXISTING_USER_CREATED,
            value = OnboardingOption.EMAIL_PASSWORD_PROVIDED.value
        )
    }

    private fun signIn(email: String, password: String) {
        // andThen subscribes to the language call only after updateCredentials completes, so an
        // update error skips it and goes straight to the error handler.
        val updateCredentials = onBoardingRepository
            .updateCredentials(email, password)
            .andThen(sendOSLanguage())

        val disposable = updateCredentials
            .async()
            .doOnSubscribe {
                logUserSignedIn()
                _state.value = State.Started
            }
            .subscribe(
                {
                    // The account type and the success event are recorded only after both steps
                    // have completed.
                    sendAccountTypeToAnalytics.sendAccountType(AccountTypeProperty.RegisteredAccount)
                    AmplitudeTracker.trackEvent(AnalyticsEvent.SuccessfulSignIn)

                    _state.value = State.Success
                },
                {
                    Timber.e(it, "Failed to sign in.")
                    _state.value = State.Failure
                }
            )

        addDisposable(disposable)
    }

    private fun validateEmail(email: String): ValidationResult =
        when {
            // Any email the shared validator rejects maps to Empty, so this method never returns
            // Invalid or Unknown.
            !Validator.asValidator()(email) -> ValidationResult.Empty
            else -> ValidationResult.Valid(email)
        }


    private fun validatePassword(password: String): PasswordValidation =
        when {
            // Uses the non-blank password rule, so "  " gives Empty and "a" gives Valid("a").
            !Validator.asPredicate()(password) -> PasswordValidation.Empty
            else -> PasswordValidation.Valid(password)
        }

    fun logSignInAttempt() {
        Analytics.logValueEvent(
            AuthEvent.SIGN_IN,
            AuthCounterEvent.TOTAL_SIGN_INS,
            onBoardingRepository.incrementSignInCount()
        )
    }

    fun submitCredentials(email: String, password: String) {
        val validationResult = State.ValidationResult(
            validateEmail(email),
            validatePassword(password)
        )

        // The validation result is published even when it fails, so the view can show field errors
        // before any Started state.
        _state.value = validationResult

        // Invalid input never reaches signIn, so no Started, Success or Failure follows it.
        if (validationResult.isValid) {
            signIn(email, password)
        }
    }
}
