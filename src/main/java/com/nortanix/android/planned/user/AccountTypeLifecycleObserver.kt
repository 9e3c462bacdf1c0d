/*
 * Sends the account type to analytics when the observed lifecycle reaches ON_CREATE, by passing
 * SendAccountTypeToAnalytics to invokeResult.
 */
package com.nortanix.android.planned.user

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.util.async.invokeResult

class AccountTypeLifecycleObserver(
    private val sendAccountTypeToAnalytics: SendAccountTypeToAnalytics
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        sendAccountTypeToAnalytics.invokeResult()
    }
}
