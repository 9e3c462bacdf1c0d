// Stand-in for Play Core 1.x in-app updates (com.google.android.play:core), which the registry
// does not serve: the AppUpdateManager that AppUpdateManagerFactory creates. With no Play Store
// there is no update unless a test's own call to setUpdateAvailable sets one. A flexible flow then
// reports its download as started and finished on the main thread, and completeUpdate installs
// it; an immediate flow installs it at once, as the Play Store's own screen would.
package com.google.android.play.core.appupdate.testing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class FakeAppUpdateManager implements AppUpdateManager {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();
    private int updateAvailability = UpdateAvailability.UPDATE_NOT_AVAILABLE;
    private int installStatus = InstallStatus.UNKNOWN;

    public FakeAppUpdateManager(Context context) {
    }

    /** Only tests call this: an update of the given version is available for either flow. */
    public void setUpdateAvailable(int availableVersionCode) {
        // The version code is ignored; Play Core's own FakeAppUpdateManager keeps it and reports
        // it as the update's availableVersionCode.
        updateAvailability = UpdateAvailability.UPDATE_AVAILABLE;
        installStatus = InstallStatus.UNKNOWN;
    }

    @Override
    public Task<AppUpdateInfo> getAppUpdateInfo() {
        final int availability = updateAvailability;
        final int status = installStatus;
        return new DoneTask<>(new AppUpdateInfo() {
            @Override
            public int updateAvailability() {
                return availability;
            }

            @Override
            public int installStatus() {
                return status;
            }

            @Override
            public boolean isUpdateTypeAllowed(int appUpdateType) {
                return availability == UpdateAvailability.UPDATE_AVAILABLE;
            }
        }, null);
    }

    @Override
    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public Task<Integer> startUpdateFlow(AppUpdateInfo appUpdateInfo, Activity activity,
                                         AppUpdateOptions options) {
        if (appUpdateInfo.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE) {
            return new DoneTask<>(null, new IllegalStateException("No update is available"));
        }
        // Here the flow goes on by itself; Play Core's fake waits for the test to call
        // userAcceptsUpdate, downloadStarts and downloadCompletes.
        if (options.appUpdateType() == AppUpdateType.IMMEDIATE) {
            installed();
        } else {
            reportState(InstallStatus.DOWNLOADING);
            reportState(InstallStatus.DOWNLOADED);
        }
        return new DoneTask<>(Activity.RESULT_OK, null);
    }

    @Override
    public Task<Void> completeUpdate() {
        if (installStatus != InstallStatus.DOWNLOADED) {
            return new DoneTask<>(null, new IllegalStateException("No update is downloaded"));
        }
        installed();
        return new DoneTask<>(null, null);
    }

    private void installed() {
        updateAvailability = UpdateAvailability.UPDATE_NOT_AVAILABLE;
        installStatus = InstallStatus.INSTALLED;
    }

    private void reportState(final int status) {
        mainHandler.post(() -> {
            installStatus = status;
            InstallState state = new InstallState() {
                @Override
                public int installStatus() {
                    return status;
                }
            };
            for (InstallStateUpdatedListener listener : new ArrayList<>(listeners)) {
                listener.onStateUpdate(state);
            }
        });
    }

    /** A task that has already finished, with a result or a failure. */
    private static final class DoneTask<ResultT> extends Task<ResultT> {

        private final ResultT result;
        private final Exception exception;

        DoneTask(ResultT result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override
        public Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
            // The listener runs at once on the calling thread, where a Play Core task calls its
            // listeners later from the main thread.
            if (exception == null) {
                listener.onSuccess(result);
            }
            return this;
        }

        @Override
        public Task<ResultT> addOnFailureListener(OnFailureListener listener) {
            if (exception != null) {
                listener.onFailure(exception);
            }
            return this;
        }
    }
}
