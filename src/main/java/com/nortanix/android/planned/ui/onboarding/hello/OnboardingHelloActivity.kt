/*
 * Runs the onboarding welcome screen, which sends new users to onboarding, sends existing users
 * through Google sign-in into a Drive migration, and opens the sign-in screen or the terms link.
 * The screen reacts to OnboardingViewModel LiveData: state values drive navigation and dialogs, a
 * signed-in account starts the migration, and an authorization request launches a recovery intent.
 * Results return through onActivityResult, keyed by two request codes, and every other outcome
 * marks the migration as failed and shows the permission error dialog. An analytics lifecycle
 * observer is added in onCreate and removed in onDestroy.
 */
package com.nortanix.android.planned.ui.onboarding.hello

import android.os.Bundle
import android.os.Handler
import android.content.Intent
import androidx.lifecycle.Observer
import app.base.BaseActivity
import app.base.ConfirmationDialog
import app.navigation.Navigator
import app.ui.binding.ActivityOnboardingHelloBinding
import app.ui.extensions.addLifecycleObserver
import app.ui.extensions.removeLifecycleObserver
import app.ui.extensions.startActivityForClass
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.analytics.AnalyticsEventLocationLifecycleObserver
import com.nortanix.android.planned.analytics.EventLocation
import com.nortanix.android.planned.ui.home.HomeActivity
import com.nortanix.android.planned.ui.onboarding.hello.OnboardingViewModel.State as OnboardingState
import com.nortanix.android.planned.ui.welcomeback.WelcomeBackActivity
import com.spotontracker.R
import java.util.Collections
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * onActivityResult matches on these two codes to tell a sign-in result from a recovery result, so
 * they must stay distinct.
 */
private const val RC_DRIVE_SIGN_IN = 221
private const val RC_RECOVERY_INTENT = 332

class OnboardingHelloActivity : BaseActivity<ActivityOnboardingHelloBinding>() {
    private val navigator by inject<Navigator>()
    private val viewModel by viewModel<OnboardingViewModel>()
    private val analyticsObserver: AnalyticsEventLocationLifecycleObserver = AnalyticsEventLocationLifecycleObserver(EventLocation.OnboardingCategory)
    override val binding by lazy { ActivityOnboardingHelloBinding.inflate(layoutInflater) }

    /**
     * Home opens 3000 ms after the completed state arrives.
     */
    private fun goHomeAfterDelay() {
        Handler().postDelayed({
            startActivityForClass(HomeActivity::class.java)
        }, 3000)
    }

    /**
     * Asks for the email and read-only Drive scope. The result arrives under RC_DRIVE_SIGN_IN, and
     * on success its data goes to handleSignInResult.
     */
    private fun startGoogleSignin() {
        val options: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(Scope("https://www.googleapis.com/auth/drive.readonly"))
            .build()

        val client = GoogleSignIn.getClient(this, options)
        val intent = client.signInIntent
        startActivityForResult(intent, RC_DRIVE_SIGN_IN)
    }

    /**
     * A null exception does nothing. An OK result from this intent leads to cancelDriveDownload
     * one second later.
     */
    private fun startRecoveryIntent(e: UserRecoverableAuthIOException?) {
        if (e != null) {
            startActivityForResult(
                e.intent,
                RC_RECOVERY_INTENT
            )
        }
    }

    /**
     * The first dialog action starts Google sign-in, and the second opens the manual migration
     * import page instead.
     */
    private fun showMigrationDialog() {
        ConfirmationDialog(this).showGooglePermission({
            startGoogleSignin()
        }, {
            navigator.openUrl(this, getString(R.string.manual_migration_import_url))
        })
    }

    /**
     * Builds an OAuth2 credential with the drive.file scope for the signed-in account and passes
     * it, with the app's internal files directory, to the view model.
     */
    private fun startDriveMigration(account: GoogleSignInAccount) {
        val credential = GoogleAccountCredential.usingOAuth2(this, Collections.singleton("https://www.googleapis.com/auth/drive.file"))
        credential.setSelectedAccount(account.account)
        viewModel.startDriveMigration(credential, filesDir)
    }

    private fun openWelcomeBack() {
        startActivityForClass(WelcomeBackActivity::class.java)
    }

    /**
     * Logs the warning view first. The first action marks the migration failed, and the second
     * opens the manual import page.
     */
    private fun showMigrationPermissionDialog() {
        AmplitudeTracker.instance.trackEvent(AnalyticsEvent.viewWarning("Google Migration Permission"))
        ConfirmationDialog(this).showGooglePermError({
            viewModel.setMigrationFailed()
        }, {
            navigator.openUrl(this, getString(R.string.manual_migration_import_url))
        })
    }

    /**
     * A null or unlisted state returns before resetState, so only the four handled states are
     * reset after their action runs.
     */
    private fun handleState(state: OnboardingState?) {
        when (state) {
            OnboardingState.ONBOARDING_COMPLETED -> goHomeAfterDelay()
            OnboardingState.SIGN_IN_GOOGLE_DRIVE -> showMigrationDialog()
            OnboardingState.GO_TO_MIGRATION -> openWelcomeBack()
            OnboardingState.RETRY_MIGRATION -> startGoogleSignin()
            else -> return
        }

        viewModel.resetState()
    }

    /**
     * All three observers are tied to this activity's lifecycle.
     */
    private fun observeViewModel() {
        viewModel.stateLiveData.observe(this, Observer {
            handleState(it)
        })

        viewModel.signedInAccount.observe(this, Observer {
            startDriveMigration(it)
        })

        viewModel.authorizationRequest.observe(this, Observer {
            startRecoveryIntent(it)
        })
    }

    /**
     * Runs on every create, passing false to startLoading before the observers attach.
     */
    private fun resetOnboardingState() {
        viewModel.startLoading(false)
    }

    /**
     * The two success branches return without calling super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Example: if the user cancels the Google picker, resultCode is not RESULT_OK, so control
        // falls through to the failure path below.
        if (requestCode == RC_DRIVE_SIGN_IN && resultCode == RESULT_OK && data != null) {
            viewModel.handleSignInResult(data)
            return
        }

        if (requestCode == RC_RECOVERY_INTENT && resultCode == RESULT_OK && data != null) {
            // Waits 1000 ms after the recovery intent succeeds before calling cancelDriveDownload.
            Handler().postDelayed({
                viewModel.cancelDriveDownload()
            }, 1000)
            return
        }

        // Reached for any unknown request code, a non-OK result or null data, so each of these
        // counts as a failed migration.
        viewModel.setMigrationFailed()
        showMigrationPermissionDialog()
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pairs with the removal in onDestroy.
        addLifecycleObserver(analyticsObserver)

        resetOnboardingState()
        observeViewModel()
        binding.newUserButton.setOnClickListener {
            // The true argument is passed to openOnboarding as it stands.
            navigator.openOnboarding(this, true)
        }
        binding.existingUserButton.setOnClickListener {
            showMigrationDialog()
        }
        binding.signInText.setOnClickListener {
            navigator.openSignin(this)
        }
        binding.termsText.setOnClickListener {
            navigator.openUrl(this, getString(R.string.terms_and_conditions_link))
            AmplitudeTracker.instance.trackEvent(AnalyticsEvent.viewTermsAndConditions())
        }
        AmplitudeTracker.instance.trackEvent(AnalyticsEvent.viewWelcome())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removed after super.onDestroy, which balances the registration made in onCreate.
        removeLifecycleObserver(analyticsObserver)
    }
}
