/*
 * Sealed update failures; the only case marks the update info as invalid.
 */
package com.nortanix.android.planned.model.inappupdates

sealed class InAppUpdateException : Exception() {

    object InvalidUpdateInfo : InAppUpdateException()
}
