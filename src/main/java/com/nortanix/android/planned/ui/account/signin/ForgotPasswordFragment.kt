/*
 * Collects an email address for a password reset and submits it through ForgotPasswordViewModel.
 * Each keystroke goes to setEmail, which revalidates the address and updates two LiveData streams.
 * The error stream sets or clears the input message, and the validity stream enables or disables
 * the Next button. Next calls submitResetPassword, whose LOADING, ERROR and RESET_PASSWORD_SUCCESS
 * states arrive in onStateChanged, and success navigates to the confirmation screen.
 */
package com.nortanix.android.planned.ui.account.signin

import android.os.Bundle
import androidx.lifecycle.Observer
import app.ui.extensions.addLifecycleObserver
import app.ui.extensions.addTextChangedCallback
import app.ui.extensions.bindTo
import app.ui.extensions.setOnFocusLostListener
import app.ui.input.TwoInputFragment
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.analytics.AnalyticsViewedEventLifecycleObserver
import com.nortanix.android.planned.ui.account.signin.ForgotPasswordViewModel.EmailError
import com.nortanix.android.planned.ui.account.signin.ForgotPasswordViewModel.State
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class ForgotPasswordFragment : TwoInputFragment<State, ForgotPasswordViewModel>() {
    override val viewModel: ForgotPasswordViewModel by viewModel()

    override fun onStateChanged(state: State) {
        when (state) {
            // On failure the button is re-enabled so the user can retry, and the message appears
            // on both inputs.
            State.ERROR -> {
                enableButton()
                showErrorOnBoth(getString(R.string.account_password_recover_error))
            }
            State.RESET_PASSWORD_SUCCESS -> {
                enableButton()
                navigator.navigateToForgotPasswordConfirmation(this)
            }
            // Keeping the button disabled during the request stops Next from being pressed again
            // until ERROR or success re-enables it.
            State.LOADING -> disableButton()
        }
    }

    override fun setupViews() {
        setButton(getString(R.string.next)) {
            viewModel.submitResetPassword()
        }

        binding.inputOne.bindTo(viewModel.getEmail(), viewLifecycleOwner)
        binding.inputOne.addTextChangedCallback {
            viewModel.setEmail(it)
        }
        // If the user leaves the field without typing, setEmail has never run, so this blur check
        // is what shows the required-email message.
        binding.inputOne.setOnFocusLostListener { hasFocus ->
            if (!hasFocus) viewModel.validateEmail(true)
        }

        viewModel.getEmailError().observe(viewLifecycleOwner, Observer {
            when (it) {
                // Both error kinds show the same text. Only NONE clears every error state.
                EmailError.REQUIRED_EMAIL -> {
                    clearInputTwoError()
                    showInputOneError(getString(R.string.account_email_invalid))
                }
                EmailError.INVALID_EMAIL -> {
                    clearInputTwoError()
                    showInputOneError(getString(R.string.account_email_invalid))
                }
                else -> {
                    clearErrorStates()
                }
            }
        })

        // emailValid starts false in the view model, so the button stays disabled until a valid
        // address is typed.
        viewModel.getEmailValid().observe(viewLifecycleOwner, Observer {
            if (it) {
                enableButton()
            } else {
                disableButton()
            }
        })
    }

    override fun initialize(savedInstanceState: Bundle?) {
        super.initialize(savedInstanceState)
        setupBlankActionBar(false)
        setFooterText(getString(R.string.account_forgot_password_header))
        // 209: web e-mail address text input
        setupInputOne(getString(R.string.account_enter_email), 209)
        setHelperText(getString(R.string.account_forgot_caption))
        viewModel.trackForgotPassword()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        addLifecycleObserver(
            AnalyticsViewedEventLifecycleObserver(
                AnalyticsEvent.viewForgotPassword()
            )
        )
    }
}
