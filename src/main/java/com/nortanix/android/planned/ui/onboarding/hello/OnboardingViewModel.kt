/*
 * Runs the onboarding start-up. It first checks for an in-app update, then runs an initialization
 * chain: a token refresh, or an anonymous login, followed by preloading resources and symptoms and
 * refreshing future events. It ends by publishing whether onboarding is completed as a State.
 * Update outcomes reach the view as one-shot events, and the view answers with triggerInAppUpdate
 * or applyInAppUpdate; their failures fall back to resumeInitializationSequence. A separate path
 * moves legacy data from Google Drive: startDriveMigration builds a SpaUpgradeManager whose
 * callbacks feed responseDriveHelper, which retries, fails or imports. Mutable flags such as
 * inAppUpdateHandled and migrationAttempts are shared by these asynchronous callbacks.
 */
package com.nortanix.android.planned.ui.onboarding.hello

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.fentavia.FutureEventsRefresher
import app.dashboard.resources.ResourcesRepository
import app.data.onboarding.OnboardingRepository
import app.symptoms.data.SymptomRepository
import app.inappupdate.InAppUpdateRepository
import app.livedata.Event
import app.livedata.EventLiveData
import app.livedata.postUnit
import app.ui.extensions.async
import app.spot.DriveHelper
import app.spot.SpaUpgradeManager
import app.core.scheduler.SchedulerProvider
import app.base.StateViewModel
import app.util.async.invoke
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.nortanix.android.planned.language.SendOSLanguage
import com.nortanix.android.planned.model.inappupdates.InAppUpdateAvailabilityException
import com.nortanix.android.planned.model.inappupdates.InAppUpdateAvailabilityResult
import com.nortanix.android.planned.model.inappupdates.InAppUpdateResult
import com.nortanix.android.planned.model.inappupdates.InAppUpdatesMode
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import timber.log.Timber

class OnboardingViewModel(
    private val schedulerProvider: SchedulerProvider,
    private val onBoardingRepository: OnboardingRepository,
    private val resourcesRepository: ResourcesRepository,
    private val symptomRepository: SymptomRepository,
    private val sendOSLanguage: SendOSLanguage,
    private val inAppUpdatesManager: InAppUpdateRepository,
    private val fentaViaFutureEventsRefresher: FutureEventsRefresher
) : StateViewModel<OnboardingViewModel.State>() {

    /**
     * States published to the view; WAITING_SPA_DOWNLOAD also gates whether Drive responses are
     * acted on.
     */
    enum class State : StateViewModel.ViewModelState {
        NO_STATE,
        LOADING,
        ONBOARDING_COMPLETED,
        ONBOARDING_NOT_COMPLETED,
        START_FROM_LOGIN,
        SIGN_IN_GOOGLE_DRIVE,
        MIGRATION_FAILED,
        WAITING_SPA_DOWNLOAD,
        GO_TO_MIGRATION,
        RETRY_MIGRATION
    }

    /**
     * Set by startLoading and read only when onboarding is not completed, to pick START_FROM_LOGIN
     * instead of the brand download.
     */
    private var fromLogin = false
    /**
     * Makes a flexible update get requested only once; a later flexible ReadyToDownload resumes
     * initialization instead.
     */
    private var flexibleUpdateRequested = false
    /**
     * Set once a flexible download starts; after that, update checks and their results return
     * early, so a late result cannot restart initialization.
     */
    private var inAppUpdateHandled = false
    /**
     * Number of update checks started so far; it sets the delay in checkForInAppUpdate.
     */
    private var updateCheckAttempts = 0L
    /**
     * Null until startDriveMigration runs, so cancelDriveDownload does nothing before then.
     */
    private var spaDownloader: SpaUpgradeManager? = null

    private val updateDownloadEvent = EventLiveData<Unit>()
    val updateDownloadEvents = updateDownloadEvent as LiveData<Event<Unit>>

    private val installEvent = EventLiveData<Unit>()
    val installEvents = installEvent as LiveData<Event<Unit>>

    private val flexibleDownloadEvent = EventLiveData<Unit>()
    val flexibleDownloadEvents = flexibleDownloadEvent as LiveData<Event<Unit>>

    private val signedInAccountData = MutableLiveData<GoogleSignInAccount>()
    val signedInAccount = signedInAccountData as LiveData<GoogleSignInAccount>

    /**
     * Hands the recoverable auth error raised by the Drive download to the observer.
     */
    private val authorizationRequestData = MutableLiveData<UserRecoverableAuthIOException>()
    val authorizationRequest = authorizationRequestData as
            LiveData<UserRecoverableAuthIOException>

    /**
     * Makes the daily job get scheduled at most once per view model, on the first validation that
     * finds onboarding completed.
     */
    private var firstLaunch = true
    /**
     * Starts at 1, so together with the `< 3` check the first null Drive response retries and the
     * second one fails.
     */
    private var migrationAttempts = 1

    // Subscriptions are released with the view model.
    private fun Disposable.disposeLater() = addDisposable(this)

    /**
     * Both outcomes save the needs-to-check-migration flag; success moves to GO_TO_MIGRATION and
     * any upload error moves to MIGRATION_FAILED.
     */
    private fun importLegacyData(data: JSONObject) {
        onBoardingRepository.uploadOldData(data)
            .async(schedulerProvider)
            .subscribe({
                onBoardingRepository.saveNeedsToCheckIfMigration()
                setState(State.GO_TO_MIGRATION)
            }, {
                setMigrationFailed()
            }).disposeLater()
    }

    /**
     * When no refresh is needed, only the symptoms are saved. Otherwise symptoms are downloaded,
     * resources are fetched and saved, and symptoms are then saved, in that order; any error skips
     * the remaining steps.
     */
    private fun preReloadResourcesAndSymptoms(): Completable =
        resourcesRepository.isRefreshNeeded().flatMapCompletable {
            if (!it) {
                symptomRepository.saveSymptoms(null)
            } else {
                onBoardingRepository.downloadSymptoms()
                    .andThen(resourcesRepository.fetchResources()
                        .flatMapCompletable {
                            resourcesRepository.saveResources(it)
                        })
                    .andThen(symptomRepository.saveSymptoms(null))
            }
        }

    /**
     * Every check failure continues start-up, including a timeout and "no update available"; only
     * the log level differs.
     */
    private fun processInAppUpdateException(e: Throwable) {
        if (inAppUpdateHandled) {
            return
        }
        resumeInitializationSequence()
        when (e) {
            is InAppUpdateAvailabilityException.NoInAppUpdateAvailable ->
                Timber.d("No update available")
            else -> Timber.e(e, "Unknown exception")
        }
    }

    /**
     * Immediate updates post a download event on every call. NeedToResumeDownload and
     * ReadyToInstall also wait on the view without resuming initialization.
     */
    private fun processInAppUpdateResult(result: InAppUpdateAvailabilityResult) {
        if (inAppUpdateHandled) {
            return
        }
        when (result) {
            is InAppUpdateAvailabilityResult.ReadyToDownload -> {
                when {
                    result.mode == InAppUpdatesMode.Flexible && !flexibleUpdateRequested -> {
                        updateDownloadEvent.postUnit()
                        flexibleUpdateRequested = true
                    }
                    result.mode == InAppUpdatesMode.Immediate -> {
                        updateDownloadEvent.postUnit()
                    }
                    else -> {
                        resumeInitializationSequence()
                    }
                }
            }
            InAppUpdateAvailabilityResult.NeedToResumeDownload -> {
                updateDownloadEvent.postUnit()
            }
            InAppUpdateAvailabilityResult.ReadyToInstall -> {
                installEvent.postUnit()
            }
        }
    }

    /**
     * A flexible download lets start-up go on, so inAppUpdateHandled is set to block any further
     * update checks.
     */
    private fun processTriggerUpdateResponse(result: InAppUpdateResult) {
        return when (result) {
            InAppUpdateResult.Downloaded -> {
                installEvent.postUnit()
            }
            InAppUpdateResult.FlexibleDownloadStarted -> {
                inAppUpdateHandled = true
                flexibleDownloadEvent.postUnit()
            }
        }
    }

    /**
     * A logged-in user needs a fresh token before the preload runs.
     */
    private fun refreshTokenAndPreload(): Completable {
        return onBoardingRepository.refreshToken()
            .andThen(preReloadResourcesAndSymptoms())
    }

    private fun requestAuthorization(e: UserRecoverableAuthIOException) {
        authorizationRequestData.value = e
    }

    /**
     * Responses are ignored unless the view model is waiting for the Drive download, which drops
     * late or repeated callbacks.
     */
    private fun responseDriveHelper(data: JSONObject?) {
        if (stateLiveData.value == State.WAITING_SPA_DOWNLOAD) {
            if (data == null) {
                // Example: the first null response raises the count from 1 to 2, giving
                // RETRY_MIGRATION; the second raises it to 3, giving MIGRATION_FAILED.
                migrationAttempts++
                if (migrationAttempts < 3) {
                    setState(State.RETRY_MIGRATION)
                } else {
                    setMigrationFailed()
                }
            } else importLegacyData(data)
        }
    }

    fun applyInAppUpdate() {
        inAppUpdatesManager.completeUpdate()
            .async(schedulerProvider)
            .subscribe(
                {
                    Timber.d("Successfully applied update")
                },
                { error ->
                    Timber.e(error, "Failed to apply update")
                    resumeInitializationSequence()
                }).disposeLater()
    }

    /**
     * Errors anywhere in the chain are logged, but validation still runs, so the view receives a
     * state either way.
     */
    private fun resumeInitializationSequence() {
        val completable = if (onBoardingRepository.isLoggedIn()) {
            refreshTokenAndPreload()
        } else {
            ensureSessionToken()
        }
        completable
            .andThen(fentaViaFutureEventsRefresher.refresh())
            .async(schedulerProvider)
            .subscribe(
                { validateIfOnboardingIsCompleted() },
                {
                    Timber.e(it)
                    validateIfOnboardingIsCompleted()
                }).disposeLater()
    }

    /**
     * Both brand downloads run; with mergeDelayError an error is reported only after both have
     * finished.
     */
    private fun downloadAndCacheBrandList(): Completable =
        Completable.mergeDelayError(
            listOf(
                onBoardingRepository.downloadPillBrands(),
                onBoardingRepository.downloadIudBrands()
            )
        )

    private fun setOnboardingNotCompleted() {
        setState(State.ONBOARDING_NOT_COMPLETED)
    }

    private fun validateIfOnboardingIsCompleted() {
        Timber.d(
            if (onBoardingRepository.isLoggedOut()) "yes logged out"
            else "no still logged in"
        )
        Timber.d(
            if (onBoardingRepository.isOnboardingCompleted()) "yes isOnboardingCompleted"
            else "no isOnboardingCompleted"
        )
        // The daily job is scheduled the first time completion is seen, and not on every
        // validation.
        if (firstLaunch) {
            if (onBoardingRepository.isOnboardingCompleted()) {
                onBoardingRepository.scheduleDailyJob()
                firstLaunch = false
            }
        }
        if (onBoardingRepository.isOnboardingCompleted()) {
            setState(State.ONBOARDING_COMPLETED)
        } else {
            if (fromLogin) setState(State.START_FROM_LOGIN) else downloadBrandListIfNeeded()
        }
        // The logged state is cleared after every validation, whichever state was chosen.
        onBoardingRepository.saveLoggedState(false)
    }

    /**
     * An existing anonymous token skips the login. Otherwise a new token is obtained and saved,
     * and the OS language is sent before the preload.
     */
    private fun ensureSessionToken(): Completable {
        return if (onBoardingRepository.hasAnonymousToken()) {
            preReloadResourcesAndSymptoms()
        } else {
            onBoardingRepository.loginWithToken()
                .flatMapCompletable { onBoardingRepository.saveAnonymouosToken(it.token) }
                .andThen(sendOSLanguage.invoke())
                .andThen(preReloadResourcesAndSymptoms())
        }
    }

    /**
     * Success and failure both end in ONBOARDING_NOT_COMPLETED, so a failed brand download never
     * blocks onboarding.
     */
    fun downloadBrandListIfNeeded() {
        if (onBoardingRepository.needsBrandUpdate()) {
            downloadAndCacheBrandList()
                .async(schedulerProvider)
                .subscribe(
                    {
                        setOnboardingNotCompleted()
                    },
                    {
                        setOnboardingNotCompleted()
                    }).disposeLater()
        } else {
            setOnboardingNotCompleted()
        }
    }

    /**
     * Only records the origin and shows loading; initialization starts from the update check or
     * restartInitialization.
     */
    fun startLoading(fromLogin: Boolean) {
        this.fromLogin = fromLogin
        setState(State.LOADING)
    }

    fun restartInitialization() {
        resumeInitializationSequence()
    }

    fun triggerInAppUpdate(activity: Activity) {
        inAppUpdatesManager.startUpdateFlow(activity)
            .async(schedulerProvider)
            .subscribe(::processTriggerUpdateResponse) {
                Timber.e(it, "Failed to trigger update")
                resumeInitializationSequence()
            }
            .disposeLater()
    }

    /**
     * The Drive client is built from the user's credential; responses and auth requests come back
     * through the two callbacks.
     */
    fun startDriveMigration(credential: GoogleAccountCredential, filesDir: File) {
        spaDownloader = SpaUpgradeManager(
            driveService = DriveHelper(
                            Drive.Builder(
                                AndroidHttp.newCompatibleTransport(),
                                GsonFactory(), credential
                            ).setApplicationName("Spot On")
                                .build()
                        ),
            filesDir = filesDir,
            response = { responseDriveHelper(it) },
            requestAuthorization = { requestAuthorization(it) }
        )
        // The state must be set before the fetch, because responseDriveHelper acts only while
        // WAITING_SPA_DOWNLOAD is current.
        setState(State.WAITING_SPA_DOWNLOAD)
        cancelDriveDownload()
    }

    fun checkForInAppUpdate() {
        if (inAppUpdateHandled) {
            return
        }
        // The delay grows with every attempt; the timeout allows 5 more seconds.
        val delay = updateCheckAttempts.coerceAtLeast(1L) * 2
        // A timeout error goes to processInAppUpdateException, which resumes initialization.
        // Example: attempt 0 waits 2 seconds with a 7-second limit, and attempt 3 waits 6 seconds
        // with an 11-second limit.
        inAppUpdatesManager.checkForUpdate()
            .async(schedulerProvider)
            .delay(delay, TimeUnit.SECONDS, schedulerProvider.getDefaultScheduler())
            .timeout(
                delay + 5,
                TimeUnit.SECONDS,
                schedulerProvider.getDefaultScheduler()
                    )
            .subscribe(::processInAppUpdateResult, ::processInAppUpdateException)
            .disposeLater()
        // The counter rises when a check starts, not when its result arrives.
        updateCheckAttempts++
    }

    fun setOnboardingStep(i: Int) {
        onBoardingRepository.saveNextRunAfterOnboard(i)
    }

    fun resetState() {
        setState(State.NO_STATE)
    }

    /**
     * Calls fetchDriveFileList on the current manager and returns null if no migration was
     * started.
     */
    fun cancelDriveDownload() = spaDownloader?.fetchDriveFileList()

    /**
     * On success the account is published for the view to continue with; on failure the migration
     * is marked failed.
     */
    fun handleSignInResult(result: Intent) {
        GoogleSignIn.getSignedInAccountFromIntent(result)
            .addOnSuccessListener {
                signedInAccountData.value = it
            }
            .addOnFailureListener {
                setMigrationFailed()
            }
    }

    /**
     * The needs-to-check-migration flag is saved before MIGRATION_FAILED, as in the successful
     * import.
     */
    fun setMigrationFailed() {
        onBoardingRepository.saveNeedsToCheckIfMigration()
        setState(State.MIGRATION_FAILED)
    }
}
