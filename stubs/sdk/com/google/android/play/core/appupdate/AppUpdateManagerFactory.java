// Stand-in for Play Core 1.x in-app updates (com.google.android.play:core), which the registry
// does not serve (its successor has another Task type): with no Play Store to ask, the
// manager it creates is the stand-in FakeAppUpdateManager, which has no update unless a test
// sets one.
package com.google.android.play.core.appupdate;

import android.content.Context;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

public class AppUpdateManagerFactory {

    public static AppUpdateManager create(Context context) {
        return new FakeAppUpdateManager(context);
    }
}
