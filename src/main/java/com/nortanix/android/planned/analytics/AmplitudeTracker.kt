package com.nortanix.android.planned.analytics

import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import com.amplitude.api.h

object AmplitudeTracker {

    private val amp: AmplitudeClient = Amplitude.getInstance()

    /**
     * The tracker itself, for callers that reach it as AmplitudeTracker.instance.
     */
    val instance: AmplitudeTracker
        get() = this

    fun getDeviceId() = amp.v()

    /**
     * The event is sent first and then logged with its name and full properties.
     */
    fun trackEvent(event: AnalyticsEvent) {
        amp.F(event.eventName, event.properties)
        l.a.a.a("eventName: ${event.eventName} \n properties: ${event.properties}")
    }

    fun setUserId(userId: String?) {
        // The call returns early when the given id equals the value from getDeviceId().
        if (getDeviceId() == userId) return

        amp.b0(userId)
    }

    fun setUserProperty(userProperty: AnalyticsProperty) {
        l.a.a.a("userProperty: ${userProperty.name} - ${userProperty.value}")
        // Each call sends a single property. Setting several takes one call each.
        val identify = h()
        identify.c(userProperty.name, userProperty.value)
        amp.w(identify)
    }
}
