// Stand-in for the Amplitude Android SDK 2.x (com.amplitude:android-sdk), which the registry does
// not serve: one shared client, with the members the app calls.
package com.amplitude.api;

public class Amplitude {

    private static final AmplitudeClient instance = new AmplitudeClient();

    public static AmplitudeClient getInstance() {
        return instance;
    }
}
