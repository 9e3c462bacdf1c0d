/*
 * Shows the screen confirming a password-reset request. Both the confirm and close buttons run
 * closeAndGoToHello, which finishes the hosting activity and opens OnboardingHelloActivity. View
 * model states are ignored. The view model comes from Koin's sharedViewModel, so it is scoped to
 * the host activity rather than to this fragment.
 */
package com.nortanix.android.planned.ui.account.signin

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.FragmentForgotPasswordConfirmationBinding
import app.base.BaseBindingFragment
import com.nortanix.android.planned.ui.account.signin.ForgotPasswordViewModel.State
import com.nortanix.android.planned.ui.onboarding.hello.OnboardingHelloActivity
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ForgotPasswordConfirmationFragment :
    BaseBindingFragment<FragmentForgotPasswordConfirmationBinding, State, ForgotPasswordViewModel>() {
    override val viewModel: ForgotPasswordViewModel by sharedViewModel()

    override fun createBinding(inflater: LayoutInflater, parent: FrameLayout, attach: Boolean) =
        FragmentForgotPasswordConfirmationBinding.inflate(inflater, parent, attach)

    override fun onStateChanged(state: State) = Unit

    override fun initialize(savedInstanceState: Bundle?) {
        setStatusBarColor(R.color.care_blue)
    }

    /**
     * The ?. call skips finishing when the fragment has no activity, but the hello screen is still
     * opened either way.
     */
    private fun closeAndGoToHello() {
        activity?.finish()
        openActivity(OnboardingHelloActivity::class.java)
    }

    override fun setupViews() {
        binding.confirmButton.setOnClickListener {
            closeAndGoToHello()
        }
        binding.closeButton.setOnClickListener {
            closeAndGoToHello()
        }
    }

}
