/*
 * Collects and confirms an email address for a new account. The Next button sends both fields to
 * the activity-scoped EmailInputViewModel. observeState receives its ValidationResult state,
 * clears old errors, and either moves on to the create-password step or shows an error on one
 * input. The skip link asks for confirmation and, if the user accepts, marks the account as
 * anonymous and goes back.
 */
package com.nortanix.android.planned.ui.account.signup

import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.fragment.app.activityViewModels
import app.ui.extensions.addLifecycleObserver
import app.ui.input.BackupWarningDialog
import app.ui.input.TwoInputFragment
import app.auth.validation.ValidationResult
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.analytics.AnalyticsViewedEventLifecycleObserver
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class CreateAccountFragment : TwoInputFragment<CreateAccountEvents.Event, CreateAccountEvents>() {
    override val viewModel: CreateAccountEvents by viewModel()

    /**
     * Scoped to the activity, so this state is shared with other fragments of the same activity
     * rather than owned by this fragment.
     */
    private val emailViewModel: EmailInputViewModel by activityViewModels()

    private val flowViewModel: CreateAccountPresenter by viewModel()

    private fun proceedToNextStep() {
        navigator.navigateToCreatePassword(fragment = this)
    }

    private fun observeState() {
        with(emailViewModel) {
            state.observe(viewLifecycleOwner) {
                // Idle is ignored and any other state is cast to ValidationResult, so EmailState
                // must have no other kinds that reach this point.
                if (it === EmailInputViewModel.EmailState.Idle) return@observe
                handleValidation((it as EmailInputViewModel.EmailState.ValidationResult).result)
            }
        }
    }

    private fun showEmailError(result: ValidationResult) {
        when (result) {
            // Empty marks input one, while Invalid and Unknown mark input two; Unknown is shown as
            // a mismatch between the two emails.
            ValidationResult.Empty -> {
                showInputOneError(getString(R.string.account_email_invalid))
            }
            ValidationResult.Invalid -> {
                showInputTwoError(getString(R.string.account_email_invalid))
            }
            ValidationResult.Unknown -> {
                showInputTwoError(getString(R.string.account_emails_do_not_match))
            }
            is ValidationResult.Valid -> error("setCorrectErrorOnInputFields should not be called for EmailValidation.Valid")
        }
    }

    private fun readEmail(): String = binding.inputTwo.text.toString()

    private fun readConfirmEmail(): String = binding.inputOne.text.toString()

    private fun handleValidation(result: ValidationResult) {
        // Errors from the previous attempt are cleared first, so only the current result's message
        // remains.
        clearInputErrors()

        if (result is ValidationResult.Valid) {
            proceedToNextStep()
        } else {
            showEmailError(result)
        }
    }

    override fun setupViews() {
        setLinkButton(getString(R.string.account_skip_create)) {
            val callback = BackupWarningDialog(
                onPositiveButton = {
                    flowViewModel.sendAnonymousAccountType()
                    requireActivity().onBackPressed()
                },
                onNegativeButton = {

                }
            )

            callback.show(childFragmentManager, null)
        }

        setButton(getString(R.string.next)) {
            // The result does not come back here; it arrives through the state observer set up in
            // onViewCreated.
            emailViewModel.validateEmails(
                confirmEmail = readConfirmEmail(),
                email = readEmail()
            )
        }
    }

    override fun initialize(savedInstanceState: Bundle?) {
        super.initialize(savedInstanceState)
        setupActionBarResource(R.string.empty) {
            requireActivity().onBackPressed()
        }
        setFooterText(getString(R.string.account_make_header))
        // Both inputs use the email-address text variation.
        setupInputOne(getString(R.string.account_enter_email), InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        setupInputTwo(getString(R.string.account_confirm_email), InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        setHelperText(getString(R.string.account_make_account_caption))
    }

    /**
     * Events from CreateAccountEvents are not acted on by this screen.
     */
    override fun onStateChanged(state: CreateAccountEvents.Event) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addLifecycleObserver(
            AnalyticsViewedEventLifecycleObserver(
                AnalyticsEvent.viewCreateAccountEmail()
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableButton()
        // Observing starts here with viewLifecycleOwner, so the observer goes away with the view
        // and is added again when the view is recreated.
        observeState()
    }
}
