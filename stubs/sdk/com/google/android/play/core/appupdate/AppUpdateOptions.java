// Stand-in for Play Core 1.x in-app updates (com.google.android.play:core), which the registry
// does not serve (its successor has another Task type): the options of an update flow.
package com.google.android.play.core.appupdate;

public abstract class AppUpdateOptions {

    public abstract int appUpdateType();

    public static AppUpdateOptions defaultOptions(final int appUpdateType) {
        return new AppUpdateOptions() {
            @Override
            public int appUpdateType() {
                return appUpdateType;
            }
        };
    }
}
