/*
 * Sealed outcomes of an availability check: start a download in a given mode, resume a download,
 * or install.
 */
package com.nortanix.android.planned.model.inappupdates

sealed class InAppUpdateAvailabilityResult {
    data class ReadyToDownload(val mode: InAppUpdatesMode) : InAppUpdateAvailabilityResult()
    object NeedToResumeDownload : InAppUpdateAvailabilityResult()
    object ReadyToInstall : InAppUpdateAvailabilityResult()
}
