// Stand-in for the Amplitude Android SDK 2.x (com.amplitude:android-sdk), which the registry does
// not serve. User properties go nowhere without an analytics server, so the operations are no-ops.
package com.amplitude.api;

public class Identify {

    public Identify add(String property, int value) {
        return this;
    }

    public Identify set(String property, String value) {
        return this;
    }
}
