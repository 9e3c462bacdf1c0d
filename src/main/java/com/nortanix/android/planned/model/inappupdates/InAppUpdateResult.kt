/*
 * Sealed update outcomes: a flexible download has started, or the download has finished.
 */
package com.nortanix.android.planned.model.inappupdates

sealed class InAppUpdateResult {
    object FlexibleDownloadStarted : InAppUpdateResult()
    object Downloaded : InAppUpdateResult()
}
