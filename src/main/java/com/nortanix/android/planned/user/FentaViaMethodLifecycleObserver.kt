package com.nortanix.android.planned.user

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.util.async.invokeResult
import com.nortanix.android.planned.realm.RealmOpenHelper

/**
 * Sends the birth control method to analytics after Realm has finished initializing.
 */
class FentaViaMethodLifecycleObserver(
    private val realmOpenHelper: RealmOpenHelper,
    private val sendFentaViaMethodToAnalytics: SendFentaViaMethodToAnalytics
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // The birth control method is read from Realm, so wait until it is ready.
        realmOpenHelper.registerOnInitializedCallback {
            // Runs inside the callback, so nothing is sent if Realm never reports ready.
            sendFentaViaMethodToAnalytics.invokeResult()
        }
    }

}
