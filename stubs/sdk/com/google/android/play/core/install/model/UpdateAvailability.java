// Stand-in for Play Core 1.x in-app updates (com.google.android.play:core), which the registry
// does not serve (its successor has another Task type): whether an update is available.
package com.google.android.play.core.install.model;

public @interface UpdateAvailability {

    int UNKNOWN = 0;
    int UPDATE_NOT_AVAILABLE = 1;
    int UPDATE_AVAILABLE = 2;
    int DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS = 3;
}
