/*
 * Migrates an earlier app's saved data as a state machine whose states the screen reacts to. Old
 * data comes either from a file URI or from a stored JSON. If needed, an anonymous token login
 * runs first, then the data is uploaded. After that, resources are refreshed and the server's
 * migration status is polled every two seconds, up to 150 times. Once the poll reports done, the
 * screen calls startMigration. It ends in MIGRATION_SUCCESS after the account data downloads, or
 * in ERROR after onboarding data is reset. retryCount is shared by the polling callbacks and is
 * reset at each new status check.
 */
package com.nortanix.android.planned.ui.welcomeback

import android.content.ContentResolver
import android.net.Uri
import android.os.Handler
import androidx.lifecycle.MutableLiveData
import app.base.StateViewModel
import app.dashboard.resources.ResourcesRepository
import app.data.onboarding.OnboardingRepository
import app.spot.SpaUpgradeManager
import app.symptoms.data.SymptomRepository
import app.ui.extensions.applyCompletableSchedulers
import app.ui.extensions.applySingleSchedulers
import app.util.async.invokeCompletable
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import com.google.gson.JsonParseException
import com.nortanix.android.planned.language.SendOSLanguage
import io.reactivex.Completable
import io.reactivex.Single
import java.io.File
import org.json.JSONObject
import timber.log.Timber

class WelcomeBackViewModel(
    private val onBoardingRepository: OnboardingRepository,
    private val symptomRepository: SymptomRepository,
    private val resourcesRepository: ResourcesRepository,
    private val sendOSLanguage: SendOSLanguage
) : StateViewModel<WelcomeBackViewModel.State>() {

    enum class State : StateViewModel.ViewModelState {
        ERROR,
        MIGRATION_SUCCESS,
        LOADING_FILE_FROM_URI,
        GET_ALL_DATA,
        CHECKING_STATUS,
        ERROR_DURING_STATUS,
        HAS_USER_LOGGED
    }

    /**
     * At 2000 ms between attempts, 150 attempts bound polling to roughly 300 seconds plus request
     * time before ERROR_DURING_STATUS.
     */
    private val maxRetries: Int = 150
    private var retryCount: Int = 0
    /**
     * Set only with the message of a JsonParseException in processError; the screen shows it in a
     * retry or leave dialog.
     */
    val errorLiveData = MutableLiveData<String>()

    fun handleFileUri(uri: Uri, filesDir: File, contentResolver: ContentResolver) {
        if (onBoardingRepository.isLoggedIn()) {
            //user already authenticated, proceed to proper
            //flow
            updateState(State.HAS_USER_LOGGED)
        } else {
            // Set before the upgrade starts, so the state guard in onFileReceived lets the result
            // through.
            updateState(State.LOADING_FILE_FROM_URI)

            SpaUpgradeManager(
                null,
                filesDir,
                {
                    onFileReceived(it)
                },
                {
                    onAuthorizationRequired(it)
                }).upgradeFromUri(contentResolver, uri)
        }
    }

    fun loadOldData() {
        clearLocalData()
        // The session is cleared before the read. A null JSON ends in ERROR, while a read failure
        // is only logged and leaves the state unchanged.
        val action = Single.fromCallable { onBoardingRepository.getOldDataJson() }
        val disp = action.applySingleSchedulers().subscribe({
            if (it != null) {
                importOrFetchToken(it)
            } else {
                updateState(State.ERROR)
            }
        }, {
            Timber.e(it, "Failed to get old data")
        })
        addDisposable(disp)
    }

    private fun loadEmojis(): Completable {
        return symptomRepository.saveSymptoms(null)
    }

    private fun loadResources() {
        // If no refresh is needed, completes at once. Otherwise symptoms download, resources fetch
        // and save, and the emoji save run in order, and the first failure skips the rest.
        val final = resourcesRepository.isRefreshNeeded()
            .flatMapCompletable { needsRefresh ->
                if (!needsRefresh) {
                    return@flatMapCompletable Completable.complete()
                }

                return@flatMapCompletable onBoardingRepository.downloadSymptoms()
                    .andThen(
                        resourcesRepository.fetchResources().flatMapCompletable {
                            resourcesRepository.saveResources(it)
                        }
                    )
                    .andThen(loadEmojis())
            }.applyCompletableSchedulers()

        addDisposable(
            final.subscribe(
                {
                    // Success and failure both continue to the status check.
                    startStatusCheck()
                },
                {
                    //Even if resources fail, allow the user to proceed
                    startStatusCheck()
                }
            )
        )
    }

    private fun onFileReceived(obj: JSONObject?) {
        // Ignores the file result unless the state is still LOADING_FILE_FROM_URI.
        if (stateLiveData.value == State.LOADING_FILE_FROM_URI) {
            if (obj == null) {
                updateState(State.ERROR)
            } else {
                importOrFetchToken(obj)
            }
        }
    }

    fun startStatusCheck() {
        updateState(State.CHECKING_STATUS)
        // Resetting the counter gives each new check the full 150 attempts.
        retryCount = 0
        scheduleStatusRetry()
    }

    private fun scheduleStatusRetry() {
        if (retryCount >= maxRetries) {
            updateState(State.ERROR_DURING_STATUS)
        } else {
            Handler().postDelayed({ checkMigrationStatus() }, 2_000)
        }
    }

    private fun checkMigrationStatus() {
        val get = onBoardingRepository.getMigrationStatus()
        val final = get.applySingleSchedulers()
        val disposable = final.subscribe({ migrationStatus ->
            retryCount++
            if (migrationStatus?.isDone == true) {
                updateState(State.GET_ALL_DATA)
            } else {
                scheduleStatusRetry()
            }
        }, {
            retryCount++
            scheduleStatusRetry()
        })
        addDisposable(disposable)
    }

    fun startMigration() {
        // The old data JSON is removed only after downloadAccountData completes without error.
        val all = onBoardingRepository.downloadAccountData().doOnComplete {
            onBoardingRepository.removeOldDataJson()
        }

        // Success maps to MIGRATION_SUCCESS. processError turns any error into a State, so the
        // error callback below normally only logs.
        val final = all
            .andThen(Single.just(State.MIGRATION_SUCCESS))
            .onErrorResumeNext {
                processError(it)
            }
            .applySingleSchedulers()

        val disposable = final.subscribe(
            {
                updateState(it)
            },
            {
                Timber.e(it, "Failed to get all user data")
            })

        addDisposable(disposable)
    }

    private fun processError(it: Throwable): Single<State> {
        // Resets onboarding data. On success it marks that a migration check is needed and, for a
        // JsonParseException, publishes the message. The result is ERROR even if the reset fails.
        val reset = onBoardingRepository.resetOnboardingData()
        return reset.doOnComplete {
            onBoardingRepository.saveNeedsToCheckIfMigration(true)
            if (it is JsonParseException) {
                errorLiveData.value = it.message
            }
        }
            .toSingleDefault(State.ERROR)
            .onErrorReturn { State.ERROR }

    }

    fun clearLocalData() {
        onBoardingRepository.clearSession()
    }

    private fun onAuthorizationRequired(exceptionRequestingAuthorization: UserRecoverableAuthIOException) {
    }

    private fun importOrFetchToken(obj: JSONObject) {
        if (onBoardingRepository.isLoggedIn()) {
            importOldData(obj)
        } else {
            // Not logged in, so it logs in with a token, saves the returned token as an anonymous
            // session, sends the OS language, then imports. Any failure ends in ERROR.
            val finalObservable = onBoardingRepository.loginWithToken()
                .flatMapCompletable {
                    onBoardingRepository.saveAnonymousSession(it.token!!)
                }
                .andThen(sendOSLanguage.invokeCompletable())
                .applyCompletableSchedulers()

            addDisposable(finalObservable.subscribe(
                {
                    importOldData(obj)
                },
                {
                    updateState(State.ERROR)
                }
            ))
        }
    }

    private fun importOldData(obj: JSONObject) {
        val final = onBoardingRepository.uploadOldData(obj)
            .ignoreElement()
            .applyCompletableSchedulers()
        addDisposable(final.subscribe(
            {
                // After a successful upload, marks the migration check and refreshes resources,
                // which leads into status polling.
                onBoardingRepository.saveNeedsToCheckIfMigration()
                loadResources()
            },
            {
                // On upload failure the emojis are still saved, and the state becomes ERROR
                // whether that save succeeds or fails.
                val disp = loadEmojis().applyCompletableSchedulers()
                    .subscribe(
                        {
                            updateState(State.ERROR)
                        },
                        {
                            updateState(State.ERROR)
                        })

                addDisposable(disp)
            }
        ))
    }
}
