// Stand-in for the Apptentive Android SDK 5.x (com.apptentive:apptentive-android), which the
// registry does not serve: the type of rating provider that Apptentive.setRatingProvider takes.
package com.apptentive.android.sdk.module.rating;

public interface IRatingProvider {
}
