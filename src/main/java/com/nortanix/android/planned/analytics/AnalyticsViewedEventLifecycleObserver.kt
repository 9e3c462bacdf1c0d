/*
 * Sends the given AnalyticsEvent through the shared AmplitudeTracker instance on each ON_RESUME,
 * so every return to the screen logs it again; other lifecycle events are ignored.
 */
package com.nortanix.android.planned.analytics

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class AnalyticsViewedEventLifecycleObserver(private val analyticsEvent: AnalyticsEvent) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            AmplitudeTracker.instance.trackEvent(analyticsEvent)
        }
    }
}
