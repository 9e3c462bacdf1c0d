// Stand-in for Play Core 1.x in-app updates (com.google.android.play:core), which the registry
// does not serve (its successor has another Task type): the in-app update operations
// the app calls.
package com.google.android.play.core.appupdate;

import android.app.Activity;

import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

public interface AppUpdateManager {

    Task<AppUpdateInfo> getAppUpdateInfo();

    void registerListener(InstallStateUpdatedListener listener);

    void unregisterListener(InstallStateUpdatedListener listener);

    Task<Integer> startUpdateFlow(AppUpdateInfo appUpdateInfo, Activity activity,
                                  AppUpdateOptions options);

    Task<Void> completeUpdate();
}
