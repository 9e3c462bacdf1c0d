// Stand-in for Play Core 1.x in-app updates (com.google.android.play:core), which the registry
// does not serve (its successor has another Task type): the state of an update's
// download and install, as reported to listeners.
package com.google.android.play.core.install;

public abstract class InstallState {

    public abstract int installStatus();
}
