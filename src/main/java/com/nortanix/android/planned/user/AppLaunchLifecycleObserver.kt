/*
 * Stores the last launch date through AuthPrefs on both ON_CREATE and ON_RESUME, so the date is
 * refreshed on each resume as well as on creation.
 */
package com.nortanix.android.planned.user

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.data.parse.AuthPrefs

class AppLaunchLifecycleObserver(
    private val storageSession: AuthPrefs
) : LifecycleObserver {
    /**
     * This handler runs on ON_CREATE, not ON_START.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onForeground() {
        storageSession.saveLastLaunchDate()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        storageSession.saveLastLaunchDate()
    }
}
