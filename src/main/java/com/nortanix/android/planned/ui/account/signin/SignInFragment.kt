/*
 * Signs the user in with the email and password typed into the two inputs. Next passes the current
 * field text to SignInViewModel.submitCredentials. The view model's state LiveData, observed from
 * onViewCreated, then drives the screen: field errors on a validation result, a disabled button
 * once started, a shared error on failure and the login-loading screen on success. The
 * CreateAccountEvents view model only fills the base class's type, and its states are ignored.
 */
package com.nortanix.android.planned.ui.account.signin

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.ui.extensions.addLifecycleObserver
import app.ui.input.TwoInputFragment
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.analytics.AnalyticsViewedEventLifecycleObserver
import com.nortanix.android.planned.ui.account.signup.CreateAccountEvents
import com.nortanix.android.planned.ui.onboarding.hello.OnboardingHelloActivity
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class SignInFragment : TwoInputFragment<CreateAccountEvents.Event, CreateAccountEvents>() {
    private val signInViewModel: SignInViewModel by viewModel()
    override val viewModel: CreateAccountEvents by viewModel()

    /**
     * This is read at click time, so each submit uses whatever the inputs hold at that moment.
     */
    private val emailText: String
        get() = binding.inputOne.text.toString()

    private val passwordText: String
        get() = binding.inputTwo.text.toString()

    override fun onStateChanged(state: CreateAccountEvents.Event) {
        // no op
    }

    override fun setupViews() {
        setLinkButton(getString(R.string.account_forgot_link)) {
            navigator.navigateToForgotPassword(this)
        }

        setButton(getString(R.string.next)) {
            signInViewModel.submitCredentials(emailText, passwordText)
        }
    }

    override fun initialize(savedInstanceState: Bundle?) {
        super.initialize(savedInstanceState)

        // The action bar's button opens the hello screen and then finishes the hosting activity,
        // so sign-in does not stay behind it.
        setupActionBarResource(R.string.empty) {
            openActivity(OnboardingHelloActivity::class.java)
            activity?.finish()
        }

        setFooterText(getString(R.string.account_signin_header))
        // 209: web e-mail address text input, 129: password text input
        setupInputOne(getString(R.string.account_signin_email), 209)
        setupInputTwo(getString(R.string.account_signin_password), 129)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        addLifecycleObserver(
            AnalyticsViewedEventLifecycleObserver(
                AnalyticsEvent.viewSignIn()
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs on every view creation, so recreating the view logs another attempt.
        signInViewModel.logSignInAttempt()
        signInViewModel.state.observe(viewLifecycleOwner, Observer { handleSignInState(it) })
    }

    /**
     * As an expression body this when must be exhaustive, so adding a State subtype fails to
     * compile here until it is handled.
     */
    private fun handleSignInState(state: SignInViewModel.State) = when (state) {
        is SignInViewModel.State.ValidationResult -> showFieldErrors(state)
        SignInViewModel.State.Started -> disableButton()
        SignInViewModel.State.Failure -> showSignInError()
        SignInViewModel.State.Success -> startSignInFlow()
    }

    private fun showFieldErrors(state: SignInViewModel.State.ValidationResult) {
        clearInputErrors()
        // Only the first failing field is marked. With both fields invalid, just the email error
        // appears.
        when {
            !state.isEmailValid -> showInputOneError(getString(R.string.account_email_invalid))
            !state.isPasswordValid -> showInputTwoError(getString(R.string.account_password_invalid))
        }
    }

    private fun showSignInError() {
        // This re-enables the button that Started disabled, so the user can retry.
        enableButton()
        showErrorOnBoth(getString(R.string.account_signin_error))
    }

    private fun startSignInFlow() {
        navigator.openLoginLoading(requireActivity())
    }
}
