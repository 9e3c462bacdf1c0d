/*
 * Callback interface delivering a ready onboarding object to its listener.
 */
package com.nortanix.android.planned.ui.onboarding

interface OnboardingCallback {
    fun onOnboardingReady(onboarding: OnboardingCallbacks)
}
