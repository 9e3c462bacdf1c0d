/*
 * Forwards analytics to the shared Amplitude client. trackEvent logs an event's name and JSON
 * properties. setUserProperty wraps one name/value pair in an Identify. setUserId passes a user id
 * through.
 */
package com.nortanix.android.planned.analytics

import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import com.amplitude.api.Identify

object AmplitudeTracker {

    private val amp: AmplitudeClient = Amplitude.getInstance()

    /**
     * The tracker itself, for callers that reach it as AmplitudeTracker.instance.
     */
    val instance: AmplitudeTracker
        get() = this

    fun getDeviceId() = amp.getDeviceId()

    fun trackEvent(event: AnalyticsEvent) {
        amp.logEvent(event.eventName, event.properties)
        timber.log.Timber.d("eventName: ${event.eventName} \n properties: ${event.properties}")
    }

    fun setUserId(userId: String?) {
        // A userId equal to the current device id is dropped, so the client's user id stays as it
        // was. Null and any other id are passed to the client.
        if (getDeviceId() == userId) return

        amp.setUserId(userId)
    }

    fun setUserProperty(userProperty: AnalyticsProperty) {
        timber.log.Timber.d("userProperty: ${userProperty.name} - ${userProperty.value}")
        val identify = Identify()
        identify.set(userProperty.name, userProperty.value)
        amp.identify(identify)
    }
}
