/*
 * Checks for and runs Play in-app updates, choosing immediate or flexible mode by comparing the
 * installed version with two remote-config minimum versions. checkForUpdate must first succeed
 * with NeedToResumeDownload or ReadyToDownload, because that step stores the update info that
 * startUpdateFlow reads; without it, startUpdateFlow returns an InvalidUpdateInfo error. For
 * flexible updates, this object registers itself as the install listener and turns install states
 * into results on a shared subject, which callers get back from startUpdateFlow. completeUpdate
 * then asks the manager to install.
 */
package app.inappupdate

import android.app.Activity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.nortanix.android.planned.BuildConfig
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.model.inappupdates.InAppUpdateAvailability
import com.nortanix.android.planned.model.inappupdates.InAppUpdateAvailabilityException
import com.nortanix.android.planned.model.inappupdates.InAppUpdateAvailabilityResult
import com.nortanix.android.planned.model.inappupdates.InAppUpdateException
import com.nortanix.android.planned.model.inappupdates.InAppUpdateResult
import com.nortanix.android.planned.model.inappupdates.InAppUpdatesMode
import app.remoteconfig.RemoteConfig
import app.spot.isVersionLessThan
import app.ui.extensions.toCompletable
import app.ui.extensions.toSingle
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.zipWith
import io.reactivex.subjects.BehaviorSubject

/**
 * Repository to check and handle in-app updates.
 */
class InAppUpdateRepositoryImpl(
        private val remoteConfig: RemoteConfig,
        private val appUpdateManager: AppUpdateManager
) : InAppUpdateRepository, InstallStateUpdatedListener {

    /**
     * Shared by every startUpdateFlow call; a new subscriber first receives the latest result
     * emitted.
     */
    private val resultSubject: BehaviorSubject<InAppUpdateResult> = BehaviorSubject.create()
    /**
     * The manager's update-info request is made once, when this object is constructed, and every
     * checkForUpdate zips with this same Single.
     */
    private val appUpdateInfo: Single<AppUpdateInfo> = appUpdateManager.appUpdateInfo.toSingle()

    /**
     * Written only by toUpdateResult; null until a check finds an update it can start or resume.
     */
    private var updateAvailability: InAppUpdateAvailability? = null
    private var downloadStarted = false

    /**
     * Immediate is tested first, so if the installed version is less than both thresholds,
     * Immediate wins.
     */
    private fun resolveUpdateMode() : InAppUpdatesMode {
        val installedVersion = BuildConfig.VERSION_NAME
        val immediateUpdateVersion = remoteConfig.getImmediateMinVersion()
        val flexibleUpdateVersion = remoteConfig.getFlexibleMinVersion()
        return if (installedVersion.isVersionLessThan(immediateUpdateVersion)) {
            InAppUpdatesMode.Immediate
        } else if (installedVersion.isVersionLessThan(flexibleUpdateVersion)) {
            InAppUpdatesMode.Flexible
        } else {
            InAppUpdatesMode.Disabled
        }
    }

    /**
     * Disabled becomes an error, so the zip in checkForUpdate fails and the update info is never
     * examined.
     */
    private fun getUpdateType(): Single<Int> {
        val updateMode = resolveUpdateMode()
        return when (updateMode) {
            InAppUpdatesMode.Flexible -> Single.just(AppUpdateType.FLEXIBLE)
            InAppUpdatesMode.Immediate -> Single.just(AppUpdateType.IMMEDIATE)
            else -> Single.error(
                    InAppUpdateAvailabilityException.InAppUpdatesNotCheckedAvailable
            )
        }
    }

    /**
     * An exception thrown here is turned by map into the Single's error, which checkForUpdate then
     * tracks.
     */
    private fun toUpdateResult(result: Pair<Int, AppUpdateInfo>): InAppUpdateAvailabilityResult {
        val (type, appUpdateInfo) = result
        if (!appUpdateInfo.isUpdateTypeAllowed(type)) {
            throw InAppUpdateAvailabilityException.NoInAppUpdateAvailable
        }

        // Order matters: an immediate update already in progress is resumed before the downloaded
        // and available states are checked.
        return if (type == AppUpdateType.IMMEDIATE
                && appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            // Save app update info so that we can resume flow for this update.
            updateAvailability = InAppUpdateAvailability(appUpdateInfo, type)
            InAppUpdateAvailabilityResult.NeedToResumeDownload
        } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            // No update info is stored here, so startUpdateFlow still fails unless an earlier
            // check stored some.
            InAppUpdateAvailabilityResult.ReadyToInstall
        } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            // Save the app update info so that we can start our flow for this update.
            updateAvailability = InAppUpdateAvailability(appUpdateInfo, type)
            // The mode is resolved again from remote config when the result is built.
            InAppUpdateAvailabilityResult.ReadyToDownload(resolveUpdateMode())
        } else {
            throw InAppUpdateAvailabilityException.NoInAppUpdateAvailable
        }
    }

    /**
     * Any error, including the Disabled mode and having no update, is tracked as
     * InAppUpdateFailed.
     */
    override fun checkForUpdate(): Single<InAppUpdateAvailabilityResult> {
        return getUpdateType()
                .zipWith(appUpdateInfo)
                .map { toUpdateResult(it) }
                .doOnError { AmplitudeTracker.trackEvent(AnalyticsEvent.InAppUpdateFailed) }
    }

    override fun startUpdateFlow(activity: Activity): Observable<InAppUpdateResult> {
        // Copied to a local val so the null check holds for the rest of the method.
        val updateAvailability = this.updateAvailability
            ?: return Observable.error(InAppUpdateException.InvalidUpdateInfo)

        // Only register listener for flexible update because it is not necessary for
        // immediate update.
        if (updateAvailability.type == AppUpdateType.FLEXIBLE) {
            // Unregistered again in onStateUpdate once a terminal install state arrives.
            appUpdateManager.registerListener(this)
        }
        // The returned task is not observed; flexible progress reaches callers only through
        // onStateUpdate.
        appUpdateManager.startUpdateFlow(
                updateAvailability.info,
                activity,
                AppUpdateOptions.defaultOptions(updateAvailability.type)
        )
        // Nothing in this class emits to it for immediate updates.
        return resultSubject
    }

    override fun onStateUpdate(state: InstallState) {
        // Handle only flexible mode because for immediate mode Play store handles
        // everything and we don't need to process any results.
        // Check if download has started so we can provide progress to the user.
        if (state.installStatus() == InstallStatus.DOWNLOADING
                || state.installStatus() == InstallStatus.PENDING) {
            // downloadStarted is set once and not cleared, so this event is emitted at most once
            // per repository instance.
            updateAvailability?.type?.let { type ->
                if (type == AppUpdateType.FLEXIBLE && !downloadStarted) {
                    downloadStarted = true
                    resultSubject.onNext(InAppUpdateResult.FlexibleDownloadStarted)
                }
            }
        }
        // Only reached for flexible updates, since this class registers the listener for no other
        // type.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            resultSubject.onNext(InAppUpdateResult.Downloaded)
        }

        // Unregister listener for these scenarios so that we do not report
        // any further progress or result.
        if (state.installStatus() == InstallStatus.DOWNLOADED
                || state.installStatus() == InstallStatus.FAILED
                || state.installStatus() == InstallStatus.CANCELED) {
            // The type check matches the registration in startUpdateFlow.
            updateAvailability?.type?.let { type ->
                if (type == AppUpdateType.FLEXIBLE) {
                    appUpdateManager.unregisterListener(this)
                }
            }
        }
    }

    override fun completeUpdate(): Completable {
        return appUpdateManager.completeUpdate().toCompletable()
    }
}
