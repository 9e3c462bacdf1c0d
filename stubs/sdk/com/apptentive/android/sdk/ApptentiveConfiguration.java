// Stand-in for the Apptentive Android SDK 5.x (com.apptentive:apptentive-android), which the
// registry does not serve: holds the app's key and signature.
package com.apptentive.android.sdk;

public class ApptentiveConfiguration {

    private final String apptentiveKey;
    private final String apptentiveSignature;

    public ApptentiveConfiguration(String apptentiveKey, String apptentiveSignature) {
        this.apptentiveKey = apptentiveKey;
        this.apptentiveSignature = apptentiveSignature;
    }
}
