/*
 * Configures the shared Amplitude client: initializes it with the resource key, enables foreground
 * tracking and disables location listening.
 */
package com.nortanix.android.planned.analytics

import android.app.Application
import com.amplitude.api.Amplitude
import com.spotontracker.R
import startup.core.Initializer

class AmplitudeInitializer(
    private val application: Application
) : Initializer {

    fun initAmplitude() {
        val client = Amplitude.getInstance()
        client.initialize(application, application.getString(R.string.amplitude_key))
        client.enableForegroundTracking(application)
        client.disableLocationListening()
    }

    /**
     * Initializer entry point; delegates all setup to initAmplitude.
     */
    override fun invoke() {
        initAmplitude()
    }
}
