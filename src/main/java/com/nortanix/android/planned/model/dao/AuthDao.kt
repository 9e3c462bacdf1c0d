package com.nortanix.android.planned.model.dao

/**
 * Access to the install's stored GUID.
 */
interface AuthDao {

    /**
     * Returns the stored GUID, creating and saving one when none exists or when regenerateGUID is
     * true.
     */
    fun getGUID(regenerateGUID: Boolean = false): String
}
