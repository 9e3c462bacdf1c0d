/*
 * Pairs a Play Core AppUpdateInfo with an integer update type.
 */
package com.nortanix.android.planned.model.inappupdates

import com.google.android.play.core.appupdate.AppUpdateInfo

data class InAppUpdateAvailability(val info: AppUpdateInfo, val type: Int)
