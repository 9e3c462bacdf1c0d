/*
 * Runs sign-up as a chain of three repository calls and publishes Loading, Success or Failure
 * through updateState. createAccount posts Loading, logs onboarding events, then creates the
 * account. A successful response leads to updateCredentials, and when that completes the
 * registered account type is reported and the temporary account is claimed. Each subscription is
 * registered with addDisposable, and an error at any step ends in a Failure state.
 */
package com.nortanix.android.planned.ui.account.signup

import app.analytics.events.OnboardingEvent
import app.analytics.events.OnboardingOption
import app.analytics.events.TrackingProperty
import app.base.StateViewModel
import app.data.onboarding.OnboardingRepository
import app.ui.extensions.applyCompletableSchedulers
import app.ui.extensions.applySingleSchedulers
import com.nortanix.android.planned.analytics.AnalyticsProperty.AccountTypeProperty
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.user.SendAccountTypeToAnalytics

class CreateAccountPresenter(
  private val onBoardingRepository: OnboardingRepository,
  private val sendAccountTypeToAnalytics: SendAccountTypeToAnalytics
) : StateViewModel<SignupState>() {

  private fun claimTempAccount() {
    // Success is posted only after the claim completes, so it is the last state of a successful
    // sign-up.
    val contactsDisposable = onBoardingRepository.claimAccount()!!
        .applySingleSchedulers()
        .subscribe(
            { updateState(SignupState.Success) },
            this::onClaimError
        )
    addDisposable(contactsDisposable)
  }

  private fun onClaimError(throwable: Throwable) = updateState(SignupState.Failure(throwable))

  /**
   * Called only from createAccount's success branch, with the same email and password.
   */
  private fun signIn(email: String, password: String) {
    val signInDisposable = onBoardingRepository.updateCredentials(email, password)
        .applyCompletableSchedulers()
        .subscribe(
            this::onSignInSuccess,
            this::onSignInError
        )
    addDisposable(signInDisposable)
  }

  private fun onSignInSuccess() {
    // User is signed in. Report the account type and claim temp account
    sendAccountTypeToAnalytics.sendAccountType(AccountTypeProperty.RegisteredAccount)
    claimTempAccount()
  }

  private fun onSignInError(throwable: Throwable) =
      updateState(SignupState.Failure(throwable))

  fun createAccount(email: String, password: String) {
    // Loading is posted synchronously, before the three log calls and the request.
    updateState(SignupState.Loading)

    logOnboardingEvent(
        OnboardingEvent.EXISTING_USER_SING_IN_VIEWED, TrackingProperty.EXISTING_USER_CREATED,
        OnboardingOption.EMAIL_PASSWORD_PROVIDED.value
    )
    logOnboardingEvent(
        OnboardingEvent.ACCOUNT_CREATED, TrackingProperty.ACCOUNT_CREATED, true
    )
    logOnboardingEvent(
        OnboardingEvent.ACCOUNT_CREATED, TrackingProperty.ACCOUNT_CREATED_PATH,
        OnboardingOption.ONBOARDING.value
    )

    val createAccountDisposable = onBoardingRepository.createAccount(email, password, password)
        .applySingleSchedulers()
        .subscribe(
            { response ->
              AmplitudeTracker.trackEvent(AnalyticsEvent.createAccount())
              // A response that is not a success is not an exception. Its field errors become a
              // CredentialsError, so they arrive through the same Failure state.
              if (response.isSuccess()) {
                signIn(email, password)
              } else {
                // Only the first message for each field is kept, and missing lists become empty
                // strings. confirmPasswordError reuses the password list because the same password
                // is sent twice.
                updateState(
                    SignupState.Failure(
                        CredentialsError(
                            emailError = response.email?.firstOrNull().orEmpty(),
                            passwordError = response.password?.firstOrNull().orEmpty(),
                            confirmPasswordError = response.password?.firstOrNull().orEmpty()
                        )
                    )
                )
              }
            },
            this@CreateAccountPresenter::onCreateAccountError
        )
    addDisposable(createAccountDisposable)
  }

  private fun onCreateAccountError(throwable: Throwable) {
    updateState(SignupState.Failure(throwable))
  }

  // Send the unclaimed anonymous account type.
  fun sendAnonymousAccountType() {
    sendAccountTypeToAnalytics.sendAccountType(AccountTypeProperty.UnclaimedAccount)
  }

}
