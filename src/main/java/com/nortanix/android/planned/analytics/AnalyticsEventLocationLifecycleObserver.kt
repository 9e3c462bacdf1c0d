/*
 * Stores this screen's EventLocation in the shared CurrentCategory when its lifecycle owner is
 * created or resumed, so later analytics read the current location.
 */
package com.nortanix.android.planned.analytics

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class AnalyticsEventLocationLifecycleObserver(private val analyticsEventLocation: EventLocation) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME || event == Lifecycle.Event.ON_CREATE) {
            // An onboarding screen resuming leaves ProfileCategory in place instead of replacing
            // it.
            if (analyticsEventLocation == EventLocation.OnboardingCategory && CurrentCategory.currentCategory == EventLocation.ProfileCategory) return
            CurrentCategory.setCategory(analyticsEventLocation)
        }
    }
}
