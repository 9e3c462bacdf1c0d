// Stand-in for the Apptentive Android SDK 5.x (com.apptentive:apptentive-android), which the
// registry does not serve: the Google Play rating provider the app hands to Apptentive.
package com.apptentive.android.sdk.module.rating.impl;

import com.apptentive.android.sdk.module.rating.IRatingProvider;

public class GooglePlayRatingProvider implements IRatingProvider {
}
