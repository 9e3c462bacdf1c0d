/*
 * Gson model of a migration status reply, whose isDone flag treats null and unknown status values
 * as not done.
 */
package com.nortanix.android.planned.model.response.migration

import com.google.gson.annotations.SerializedName

data class MigrationStatus(
    @SerializedName("status") val status: String? = null
) {

    // Only "done" counts as finished; "uploaded" is still pending.
    val isDone: Boolean
        get() = when (status) {
            STATUS_DONE -> true
            STATUS_UPLOADED -> false
            else -> false
        }

    companion object {
        /**
         * Compared by exact string equality, so "DONE" yields false.
         */
        private const val STATUS_DONE = "done"
        private const val STATUS_UPLOADED = "uploaded"
    }
}
