/*
 * Sets the tracker's Birth Control Method user property to None.
 */
package com.nortanix.android.planned.analytics

fun AmplitudeTracker.trackFentaViaNone() {
    setUserProperty(AnalyticsProperty.FentaViaMethodProperty.NoneMethod)
}
