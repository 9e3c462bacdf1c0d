// Stand-in for Play Core 1.x in-app updates (com.google.android.play:core), which the registry
// does not serve (its successor has another Task type): the kinds of update flow.
package com.google.android.play.core.install.model;

public @interface AppUpdateType {

    int FLEXIBLE = 0;
    int IMMEDIATE = 1;
}
