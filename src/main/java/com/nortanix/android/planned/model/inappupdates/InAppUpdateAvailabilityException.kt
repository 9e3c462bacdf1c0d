/*
 * Sealed failures of an availability check; each case is a singleton exception with no message.
 */
package com.nortanix.android.planned.model.inappupdates

sealed class InAppUpdateAvailabilityException : Exception() {

    object NoInAppUpdateAvailable : InAppUpdateAvailabilityException()

    object InAppUpdatesNotCheckedAvailable : InAppUpdateAvailabilityException()
}
