/*
 * Second sign-up step: it takes a password and its confirmation and checks them locally, then
 * creates the account using the email that EmailInputViewModel saved. Pressing the button calls
 * validatePasswords. The password state observer then either shows field errors or, for a valid
 * result, observes the saved email and calls createAccount. The presenter's SignupState then
 * controls the button, the loading animation, the error messages and the final navigation.
 * Observers are attached to viewLifecycleOwner in onViewCreated, so they are removed with the
 * view.
 */
package com.nortanix.android.planned.ui.account.signup

import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.ui.extensions.addLifecycleObserver
import app.ui.input.TwoInputFragment
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.analytics.AnalyticsViewedEventLifecycleObserver
import com.nortanix.android.planned.ui.account.signup.validation.PasswordValidation
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class CreatePasswordFragment : TwoInputFragment<CreateAccountEvents.Event, CreateAccountEvents>() {
    /**
     * Exists only to back the viewModel override that TwoInputFragment needs; onStateChanged
     * ignores its events.
     */
    private val baseViewModel by viewModel<CreateAccountEvents>()
    /**
     * Scoped to the activity, so an email saved by another fragment of the same activity can be
     * read here.
     */
    private val emailViewModel by activityViewModels<EmailInputViewModel>()
    /**
     * Scoped to the fragment, so its validation result belongs to this fragment alone.
     */
    private val passwordViewModel by viewModels<CreateAccountPasswordViewModel>()
    private val submitViewModel by viewModel<CreateAccountPresenter>()
    override val viewModel: CreateAccountEvents get() = baseViewModel
    override fun onStateChanged(state: CreateAccountEvents.Event) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate rather than with the view, so it is added once per fragment
        // instance.
        addLifecycleObserver(
            AnalyticsViewedEventLifecycleObserver(
                AnalyticsEvent.viewCreateAccountPassword()
            )
        )
    }

    override fun setupViews() {}
    override fun initialize(savedInstanceState: Bundle?) {
        super.initialize(savedInstanceState)
        setupBlankActionBar(finishActivity = false)
        // The button starts enabled because validation runs when it is pressed, not while the user
        // types.
        enableButton()
        setFooterText(getString(R.string.account_create_password_header))
        setupInputOne(
            hint = getString(R.string.account_enter_password),
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        )
        setupInputTwo(
            hint = getString(R.string.account_confirm_password),
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        )
        setHelperText(getString(R.string.account_make_password_caption))
        // The click only validates. Account creation follows from the state observer in
        // observeViewModels.
        setButton(text = getString(R.string.account_make_button)) {
            passwordViewModel.validatePasswords(
                password = readPasswordField(),
                confirmPassword = readConfirmPasswordField()
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModels()
    }


    private fun observeViewModels() {
        submitViewModel.stateLiveData.observe(viewLifecycleOwner) {
            when (it) {
                // Here hideLoading plays the animation and shows its container. On Failure,
                // showLoading pauses it and hides it again.
                SignupState.Loading -> {
                    disableButton()
                    hideLoading()
                }
                is SignupState.Failure -> {
                    showLoading()
                    enableButton()
                    showSignupError(it.reason)
                }
                SignupState.Success -> finishSignupFlow()
            }
        }
        // The state is cleared to null once the screen stops, so a re-created view is not handed
        // an earlier result (and does not create the account again).
        passwordViewModel.state.observe(viewLifecycleOwner) { state ->
            (state as? CreateAccountPasswordViewModel.State.ValidationResult)?.let { showPasswordValidation(it.result) }
        }
    }

    /**
     * Every message goes on both inputs. A CredentialsError is checked in order (email taken, then
     * email, password and confirmation errors), and the first match wins. If none match, nothing
     * is shown. Any other Throwable shows the generic signup error.
     */
    private fun showSignupError(e: Throwable) = when (e) {
        is CredentialsError -> when {
            e.isEmailTaken() -> showErrorOnBoth(getString(R.string.email_already_in_use))
            e.emailError.isNotEmpty() -> showErrorOnBoth(getString(R.string.account_signup_error))
            e.passwordError.isNotEmpty() -> showErrorOnBoth(getString(R.string.account_password_invalid))
            e.confirmPasswordError.isNotEmpty() -> showErrorOnBoth(
                getString(R.string.account_password_invalid)
            )
            else -> {
            }
        }
        else -> showErrorOnBoth(getString(R.string.account_signup_error))
    }

    /**
     * Only a valid result goes on to submission; every other result becomes a field error.
     */
    private fun showPasswordValidation(result: PasswordValidation) {
        when (result) {
            is PasswordValidation.PasswordValid -> verifyEmailAndSubmit(result.password)
            else -> setCorrectErrorOnInputFields(result)
        }
    }

    // Creates the account once the email confirmed on the previous step is available
    private fun verifyEmailAndSubmit(password: String) {
        enableButton()
        clearInputErrors()
        // LiveData sends its current value to a new observer, so an email that is already saved
        // starts createAccount at once. If none is saved yet, the call waits until one is set.
        emailViewModel.validEmail.observe(viewLifecycleOwner) { email ->
            submitViewModel.createAccount(email = email, password = password)
        }
    }

    private fun showLoading() {
        // The status bar color only changes while the fragment is attached to a context.
        context?.let { ctx -> activity?.window?.statusBarColor = ContextCompat.getColor(ctx, R.color.white) }
        setBaseVisible(true)
        binding.loadingAnimation.pauseAnimation()
        binding.loadingAnimationContainer.visibility = View.GONE
    }

    private fun hideLoading() {
        context?.let { ctx -> activity?.window?.statusBarColor = ContextCompat.getColor(ctx, R.color.spoton_blue) }
        setBaseVisible(false)
        binding.loadingAnimation.playAnimation()
        binding.loadingAnimationContainer.visibility = View.VISIBLE
    }

    /**
     * InvalidPassword marks the first input, while InvalidConfirmation and PasswordMismatch mark
     * the second.
     */
    private fun setCorrectErrorOnInputFields(result: PasswordValidation) {
        when (result) {
            PasswordValidation.InvalidPassword -> showInputOneError(getString(R.string.account_password_invalid))
            PasswordValidation.InvalidConfirmation -> showInputTwoError(
                getString(R.string.account_password_invalid)
            )
            PasswordValidation.PasswordMismatch -> showInputTwoError(getString(R.string.account_passwords_do_not_match))
            is PasswordValidation.PasswordValid -> error("setCorrectErrorOnInputFields should not be called for PasswordValidation.Valid")
        }
    }

    private fun readPasswordField(): String {
        return binding.inputOne.text.toString()
    }

    private fun readConfirmPasswordField(): String {
        return binding.inputTwo.text.toString()
    }

    private fun finishSignupFlow() {
        // Runs only when the presenter reports SignupState.Success.
        navigator.showAccountCreated(requireActivity())
    }
}
