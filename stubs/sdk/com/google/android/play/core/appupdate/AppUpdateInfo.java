// Stand-in for Play Core 1.x in-app updates (com.google.android.play:core), which the registry
// does not serve (its successor has another Task type): what is known about an update.
package com.google.android.play.core.appupdate;

public abstract class AppUpdateInfo {

    public abstract int updateAvailability();

    public abstract int installStatus();

    public abstract boolean isUpdateTypeAllowed(int appUpdateType);
}
