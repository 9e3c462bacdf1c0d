// Stand-in for the Amplitude Android SDK 2.x (com.amplitude:android-sdk), an analytics service the
// registry does not serve. It gives the install a device id and keeps the user id in memory; with
// no analytics server, events and user properties go nowhere, so those calls do nothing.
package com.amplitude.api;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.util.UUID;

public class AmplitudeClient {

    private String deviceId;
    private String userId;

    public synchronized AmplitudeClient initialize(Context context, String apiKey) {
        // The id is held only in memory, so every new process gets a new one, unlike the Amplitude
        // SDK, which stores its device id across launches.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        return this;
    }

    public AmplitudeClient enableForegroundTracking(Application app) {
        return this;
    }

    public AmplitudeClient disableLocationListening() {
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public AmplitudeClient setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public void logEvent(String eventType, JSONObject eventProperties) {
    }

    public void identify(Identify identify) {
    }
}
