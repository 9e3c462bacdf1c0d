/*
 * Decides where the app goes at launch, and runs an optional Google Drive migration and in-app
 * update along the way. onCreate starts OnboardingViewModel loading with a deep-link flag and
 * subscribes to its LiveData; handleOnboardingState maps each state to an action. In the Drive
 * path, a consent dialog starts Google sign-in, and the signed-in account becomes an OAuth
 * credential for startDriveMigration. Recoverable auth errors open a recovery screen whose result
 * comes back through onActivityResult. All four destination activities are opened through
 * launchActivity.
 */
package com.nortanix.android.planned.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.material.snackbar.Snackbar
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import app.ui.binding.ActivitySplashBinding
import app.livedata.Event
import app.base.ConfirmationDialog
import app.navigation.Navigator
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.ui.home.HomeActivity
import com.nortanix.android.planned.ui.navigation.account.SigninNavigationHost
import com.nortanix.android.planned.ui.onboarding.hello.OnboardingHelloActivity
import com.nortanix.android.planned.ui.onboarding.hello.OnboardingViewModel
import com.nortanix.android.planned.ui.welcomeback.WelcomeBackActivity
import com.spotontracker.R
import java.util.Collections
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : AppCompatActivity() {

    private val onboardingViewModel: OnboardingViewModel by viewModel()
    /**
     * Used only to open the manual migration import URL from the two permission dialogs.
     */
    private val driveMigrator : Navigator by inject()
    private val binding: ActivitySplashBinding by lazy {
        ActivitySplashBinding.inflate(
            layoutInflater
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.layout)
        checkDeepLink()
        observeOnboardingState()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on first creation, so the check repeats after the user
        // comes back from the sign-in or recovery screens.
        onboardingViewModel.checkForInAppUpdate()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are told apart by request code. A successful sign-in hands its data to the view
        // model, and a successful auth recovery calls onRetryMigration after one second. A
        // cancelled, failed or empty result, or an unknown request code, marks the migration as
        // failed and shows the permission-error dialog.
        when {
            requestCode == REQUEST_SIGN_IN && resultCode == Activity.RESULT_OK && data != null -> {
                onboardingViewModel.handleSignInResult(data)
            }
            requestCode == REQ_ONE_TAP && resultCode == Activity.RESULT_OK && data != null -> {
                Handler().postDelayed({ onRetryMigration() }, 1000)
            }
            else -> {
                onboardingViewModel.setMigrationFailed()
                showGoogleMigrationPermission()
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }


    private fun onRetryMigration() {
        onboardingViewModel.cancelDriveDownload()
    }

    private fun observeOnboardingState() {
        onboardingViewModel.stateLiveData.observe(this) { state -> handleOnboardingState(state) }
        onboardingViewModel.signedInAccount.observe(this) { account -> authorizeDrive(account) }
        onboardingViewModel.authorizationRequest.observe(this) { e -> resolveAuthException(e) }
        onboardingViewModel.updateDownloadEvents.observe(this) { onLoginResult(it) }
        onboardingViewModel.installEvents.observe(this) { showRetryMigrationDialog(it) }
        onboardingViewModel.flexibleDownloadEvents.observe(this) { onUpdateStarted(it) }
    }

    /**
     * Each handled state is acted on and then cleared with resetState. Null or an unlisted state
     * returns early without clearing.
     */
    private fun handleOnboardingState(state: OnboardingViewModel.State?) {
        when (state) {
            OnboardingViewModel.State.LOADING -> showLoadingAnimation()
            OnboardingViewModel.State.START_FROM_LOGIN -> navigateToSigninDelayed()
            OnboardingViewModel.State.ONBOARDING_COMPLETED -> navigateToHomeDelayed()
            OnboardingViewModel.State.ONBOARDING_NOT_COMPLETED -> navigateToOnboardingDelayed()
            OnboardingViewModel.State.SIGN_IN_GOOGLE_DRIVE -> showMigrationDialog()
            OnboardingViewModel.State.MIGRATION_FAILED -> startLoginFlow()
            OnboardingViewModel.State.RETRY_MIGRATION -> requestDriveSignIn()
            OnboardingViewModel.State.GO_TO_MIGRATION -> navigateToWelcomeBack()
            else -> return
        }
        onboardingViewModel.resetState()
    }

    private fun onLoginResult(event: Event<Unit>) {
        onboardingViewModel.triggerInAppUpdate(this)
    }

    private fun showRetryMigrationDialog(event: Event<Unit>) {
        ConfirmationDialog(this)
            .showInAppUpdate(
                onPositiveButtonClick = { onboardingViewModel.applyInAppUpdate() }, onNegativeButtonClick = {
                    onboardingViewModel.restartInitialization()
                })
    }

    private fun onUpdateStarted(event: Event<Unit>) {
        showUpdateStartedSnackbar()
    }

    private fun showUpdateStartedSnackbar() {
        Snackbar.make(binding.layout, R.string.in_app_update_android_started, Snackbar.LENGTH_LONG)
            .show()
    }

    private fun navigateToWelcomeBack() = launchActivity(WelcomeBackActivity::class.java)

    private fun showLoadingAnimation() {
        binding.loadingAnimation.playAnimation()
     }

    private fun hideLoadingAnimation() = binding.loadingAnimation.pauseAnimation()

    /**
     * Each delayed navigation posts to a new Handler and runs launchActivity after 3000 ms. The
     * state has already been cleared by then, because handleOnboardingState resets it as soon as
     * the delay is posted.
     */
    private fun navigateToSigninDelayed() = Handler().postDelayed({ goToSigninHost() }, 3000)
    private fun navigateToHomeDelayed() = Handler().postDelayed({ goToHome() }, 3000)

    private fun navigateToOnboardingDelayed() =
        Handler().postDelayed({ goToOnboardingHello() }, 3000)

    private fun goToSigninHost() = launchActivity(SigninNavigationHost::class.java)
    private fun goToHome() {
        onboardingViewModel.setOnboardingStep(1)
        launchActivity(HomeActivity::class.java)
    }
    private fun goToOnboardingHello() = launchActivity(OnboardingHelloActivity::class.java)
    /**
     * MIGRATION_FAILED does not navigate here; it only asks the view model to download the brand
     * list.
     */
    private fun startLoginFlow() = onboardingViewModel.downloadBrandListIfNeeded()
    /**
     * Asks Google sign-in for the email and the read-only Drive scope; the result arrives in
     * onActivityResult under REQUEST_SIGN_IN. This is reached from RETRY_MIGRATION and from the
     * migration dialog's positive button.
     */
    private fun requestDriveSignIn() {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(Scope("https://www.googleapis.com/auth/drive.readonly"))
            .build()
        startActivityForResult(GoogleSignIn.getClient(this, options).signInIntent, REQUEST_SIGN_IN)
    }

    /**
     * Declining opens the manual migration import URL instead of signing in.
     */
    private fun showMigrationDialog() {
        ConfirmationDialog(this)
            .showGooglePermission(
                onPositiveButtonClick = { requestDriveSignIn() }, onNegativeButtonClick = {
                    driveMigrator.openUrl(this, getString(R.string.manual_migration_import_url))
                })
    }

    /**
     * Shown after any failed activity result, with the warning tracked first. Its positive button
     * calls setMigrationFailed again, after onActivityResult has already called it.
     */
    private fun showGoogleMigrationPermission() {
        AmplitudeTracker.trackEvent(AnalyticsEvent.viewWarning("Google Migration Permission"))
        ConfirmationDialog(this)
            .showGooglePermError(
                onPositiveButtonClick = { onboardingViewModel.setMigrationFailed() }, onNegativeButtonClick = {
                    driveMigrator.openUrl(this, getString(R.string.manual_migration_import_url))
                })
    }

    /**
     * Builds an OAuth2 credential with the drive.file scope for the signed-in Google account. It
     * passes that credential, with the app's private files directory, to startDriveMigration.
     */
    private fun authorizeDrive(account: GoogleSignInAccount) {
        val credential =
            GoogleAccountCredential.usingOAuth2(this, Collections.singleton("https://www.googleapis.com/auth/drive.file"))
        credential.setSelectedAccount(account.account)
        onboardingViewModel.startDriveMigration(
            credential = credential, filesDir = filesDir
        )
    }

    /**
     * A null exception is ignored. The recovery intent lets the user grant access, and its result
     * returns under REQ_ONE_TAP.
     */
    private fun resolveAuthException(e: UserRecoverableAuthIOException?) {
        e?.let {
            startActivityForResult(e.intent, REQ_ONE_TAP)
        }
    }

    private fun checkDeepLink() = onboardingViewModel.startLoading(hasDeepLink())
    /**
     * True only when the launch intent carries a hierarchical URI; a missing URI gives false.
     */
    private fun hasDeepLink() = intent.data?.isHierarchical ?: false

    /**
     * Finishing before starting the target means Back from the target does not return to the
     * splash screen.
     */
    private fun launchActivity(activityClass: Class<*>) {
        hideLoadingAnimation()
        finish()
        startActivity(Intent(this, activityClass))
    }

    /**
     * Request codes that route results in onActivityResult; they only need to differ from each
     * other.
     */
    companion object {
        const val REQUEST_SIGN_IN = 221
        const val REQ_ONE_TAP = 332
    }
}
