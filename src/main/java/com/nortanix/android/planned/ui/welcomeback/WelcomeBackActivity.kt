/*
 * Drives the screen that moves an earlier account's data into the current account and then sends
 * the user on. On creation it attaches observers to the view model's state and error streams
 * before choosing the entry path. A VIEW intent with a URI hands a file to the view model; any
 * other launch starts a status check. Each state then maps to a navigation step, a migration call
 * or a dialog. The retry dialogs re-run the old-data load, and leaving for the splash screen
 * clears the session and notifications first.
 */
package com.nortanix.android.planned.ui.welcomeback

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.Observer
import app.base.BaseActivity
import app.spot.ResourceProvider
import app.base.ConfirmationDialog
import app.ui.binding.ActivityWelcomeBackBinding
import app.ui.extensions.cancelNotifications
import app.ui.extensions.startActivityForClass
import com.nortanix.android.planned.ui.login.SplashActivity
import com.nortanix.android.planned.ui.navigation.account.SignUpNavigationHost
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class WelcomeBackActivity : BaseActivity<ActivityWelcomeBackBinding>() {

    override val binding: ActivityWelcomeBackBinding by lazy {
        ActivityWelcomeBackBinding.inflate(layoutInflater)
    }
    private val viewModel: WelcomeBackViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        observeViewModel()
        // Runs after the observers are attached, so the first state updates from the entry path
        // reach handleState.
        handleLaunchIntent()
    }

    private fun handleLaunchIntent() {
        // A VIEW intent without data also falls through to the status check.
        if (!handleViewIntent()) {
            startStatusCheck()
        }
    }

    private fun observeViewModel() {
        viewModel.stateLiveData.observe(this, Observer {
            handleState(it)
        })
        viewModel.errorLiveData.observe(this, Observer {
            ConfirmationDialog(this).showStatusMigrationError(it, {
                retryStartup()
            }, {
                goToSplash()
            })
        })
    }

    private fun handleState(state: WelcomeBackViewModel.State) {
        // LOADING_FILE_FROM_URI and CHECKING_STATUS are progress states with no action here; the
        // screen waits for the next state.
        when (state) {
            WelcomeBackViewModel.State.LOADING_FILE_FROM_URI -> {
            }
            WelcomeBackViewModel.State.ERROR -> goToSplash()
            // GET_ALL_DATA arrives once the status poll reports done, and it triggers the account
            // data download.
            WelcomeBackViewModel.State.GET_ALL_DATA -> startMigration()
            WelcomeBackViewModel.State.MIGRATION_SUCCESS -> scheduleSignUp()
            WelcomeBackViewModel.State.CHECKING_STATUS -> {
            }
            WelcomeBackViewModel.State.ERROR_DURING_STATUS -> showRetryDialog()
            WelcomeBackViewModel.State.HAS_USER_LOGGED -> goToLogin()
        }
    }

    private fun showRetryDialog() {
        ConfirmationDialog(this).showStatusMigrationErrorWithNeutral({
           retryStartup()
        }, {
           goToSplash()
        }, {
            sendSupportEmail()
        })
    }

    private fun retryStartup() {
        // Retrying reloads the stored old-data JSON, which clears the session first and then
        // repeats the import, resource load and status polling.
        viewModel.loadOldData()
    }

    private fun scheduleSignUp() {
        // Holds the success state on screen for 2000 ms before opening sign-up.
        Handler().postDelayed({ goToSignUp() }, 2000)
    }

    private fun goToSignUp() {
        val intent = SignUpNavigationHost.createIntent(this, SignUpNavigationHost.StartFrom.WelcomeBack)
        startActivity(intent)
        // Finishing removes this screen, so going back from sign-up does not return to it.
        finish()
    }

    private fun startMigration() {
        viewModel.startMigration()
    }

    private fun startStatusCheck() {
        viewModel.startStatusCheck()
    }

    private fun handleViewIntent(): Boolean {
        if (intent.action == Intent.ACTION_VIEW) {
            val uri = intent.data

            if (uri != null) {
                // Returns true right away; the file loads asynchronously and its outcome arrives
                // later as a state.
                viewModel.handleFileUri(uri, filesDir, contentResolver)
                return true
            }
        }

        return false
    }

    private fun goToLogin() {
        // Unlike goToSplash, this keeps the local session, because it is reached only from
        // HAS_USER_LOGGED.
        startActivityForClass(SplashActivity::class.java, true)
    }

    private fun goToSplash() {
        viewModel.clearLocalData()
        cancelNotifications()
        startActivityForClass(SplashActivity::class.java, true)
    }

    private fun sendSupportEmail() {
        val supportEmail = resources.getString(R.string.resources_services_contact_tech_support_email)
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            // Only the body, the debug info, is percent-encoded with Uri.encode.
            data = Uri.parse("mailto:" +
                    supportEmail + "?subject=" +
                    resources.getString(R.string.migration_error_email_subject) +
                    "&body=" +
                    Uri.encode(ResourceProvider.buildDebugInfo(this@WelcomeBackActivity))
            )
        }

        startActivity(Intent.createChooser(
            intent,
            resources.getString(R.string.resources_services_contact_tech_support_send_email))
        )
    }
}
