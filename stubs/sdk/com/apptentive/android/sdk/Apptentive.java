// Stand-in for the Apptentive Android SDK 5.x (com.apptentive:apptentive-android), a feedback and
// rating service the registry does not serve. With no Apptentive server there are no
// interactions to show and nowhere to send device data, so these calls do nothing.
package com.apptentive.android.sdk;

import android.app.Application;
import android.content.Context;

import com.apptentive.android.sdk.module.rating.IRatingProvider;

public class Apptentive {

    public static void register(Application application, ApptentiveConfiguration configuration) {
    }

    public static void setRatingProvider(IRatingProvider ratingProvider) {
    }

    public static synchronized void engage(Context context, String event) {
    }

    public static void addCustomDeviceData(String key, String value) {
    }
}
