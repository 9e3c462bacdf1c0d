/*
 * Shows a loading screen while LoginViewModel downloads account data, then routes on its outcome.
 * The activity only observes: the view model starts its work when it is created. SUCCESS opens
 * HomeActivity, ERROR returns to SplashActivity, and an error message is shown in a dialog whose
 * confirm path also returns to SplashActivity. Both exit paths cancel notifications and finish
 * this activity before starting the splash screen.
 */
package com.nortanix.android.planned.ui.login

import android.os.Bundle
import app.ui.binding.ActivityLoginLoadingBinding
import app.ui.extensions.cancelNotifications
import app.ui.extensions.startActivityForClass
import app.base.BaseActivity
import app.base.ConfirmationDialog
import com.nortanix.android.planned.ui.home.HomeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginLoadingActivity : BaseActivity<ActivityLoginLoadingBinding>() {

    private val viewModel: LoginViewModel by viewModel()
    override val binding: ActivityLoginLoadingBinding by lazy {
        ActivityLoginLoadingBinding.inflate(
            layoutInflater
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewModel()
    }

    private fun observeViewModel() {

        viewModel.stateLiveData.observe(this) { state -> onLoginState(state) }
        viewModel.errorLiveData.observe(this) { showErrorDialog(it) }
    }

    private fun onLoginState(state: LoginViewModel.State?) = handleState(state)

    private fun showErrorDialog(message: String) {
        ConfirmationDialog(this)
            .showNotSavedError(message) {
                cancelNotifications()
                finish()
                navigateToSplash()
            }
    }

    private fun navigateToSplash() = startActivityForClass(SplashActivity::class.java)

    /**
     * Null and any other state are ignored, so the screen stays on the loading view until SUCCESS
     * or ERROR arrives.
     */
    private fun handleState(state: LoginViewModel.State?) {
        when (state) {
            LoginViewModel.State.SUCCESS -> navigateToHome()
            LoginViewModel.State.ERROR -> {
                cancelNotifications()
                finish()
                navigateToSplash()
            }
            else -> Unit
        }

    }

    private fun navigateToHome() = startActivityForClass(HomeActivity::class.java, true)

}
