/*
 * On ON_CREATE, reads the stored user id and logs it. If none is stored, it fetches the id from
 * the API, saves it to AuthPrefs and sets it as the Amplitude user id. Only a missing id triggers
 * the fetch, and any other error is logged. The subscription is held in a CompositeDisposable that
 * is cleared on ON_STOP, so a fetch still running at that point is dropped and nothing is saved.
 */
package com.nortanix.android.planned.user

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.util.async.invokeSingle
import app.ui.extensions.applySingleSchedulers
import app.data.parse.AuthPrefs
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.model.userInfo.UserId
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import java.util.NoSuchElementException
import timber.log.Timber

class UserIdLifecycleObserver(
    private val storageSession: AuthPrefs,
    private val fetchUserId: FetchUserId
) : LifecycleObserver {

    private val disposables = CompositeDisposable()

    private fun logExistingUserId(userId: String) {
        Timber.i("UserId was already set: $userId.")
    }

    // Fetches the user id from the API when none is stored yet.
    private fun recoverMissingUserId(error: Throwable): Single<String> {
        // Maybe.fromCallable completes empty when getUserId returns null, and toSingle turns that
        // into NoSuchElementException. That is the only error recovered here.
        return if (error is NoSuchElementException) {
            fetchUserId.invokeSingle()
                .map(UserId::value)
                .doOnSuccess(::saveUserId)
                .applySingleSchedulers()
        } else {
            Single.error(error)
        }
    }

    /**
     * This is reached through doOnSuccess, so it runs only for a fetched id and runs before the
     * subscriber's success callback.
     */
    private fun saveUserId(userId: String) {
        Timber.i("UserId fetched: $userId.")
        storageSession.saveUserId(userId)
        AmplitudeTracker.setUserId(userId)
    }

    private fun logUserIdError(throwable: Throwable) {
        Timber.e(throwable, "Failed to get current UserId.")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        disposables.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // If the fetch itself fails, that error is not recovered again and goes to logUserIdError.
        disposables += Maybe.fromCallable<String> { storageSession.getUserId() }
            .toSingle()
            .onErrorResumeNext(::recoverMissingUserId)
            .applySingleSchedulers()
            .subscribe(::logExistingUserId, ::logUserIdError)
    }
}
