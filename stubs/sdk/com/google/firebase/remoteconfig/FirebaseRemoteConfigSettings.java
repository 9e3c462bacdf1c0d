// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which the registry
// does not serve: the settings object, built with the library's defaults.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
