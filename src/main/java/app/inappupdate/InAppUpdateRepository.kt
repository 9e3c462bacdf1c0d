package app.inappupdate

import android.app.Activity
import com.nortanix.android.planned.model.inappupdates.InAppUpdateAvailabilityResult
import com.nortanix.android.planned.model.inappupdates.InAppUpdateResult
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Flow order: checkForUpdate must succeed first, since startUpdateFlow relies on the update info
 * it saves; completeUpdate is only meaningful once a flexible download reports Downloaded.
 */
interface InAppUpdateRepository {
    /**
     * Start in-app update flow for *activity*.
     *
     * @return [Observable] which will emit state changes for flexible update.
     */
    fun startUpdateFlow(activity: Activity): Observable<InAppUpdateResult>

    /**
     * Complete update and restart app.
     */
    fun completeUpdate(): Completable

    /**
     * Check if there is any in-app update available.
     * @return [Single] with [InAppUpdateAvailabilityResult].
     */
    fun checkForUpdate(): Single<InAppUpdateAvailabilityResult>
}
