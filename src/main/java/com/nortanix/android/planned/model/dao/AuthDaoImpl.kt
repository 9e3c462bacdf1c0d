/*
 * Supplies a persistent GUID string. getGUID reads the stored Guid from the Realm registered for
 * Guid, or from the default Realm if none is registered. It generates and saves a new random UUID
 * when nothing valid is stored or the caller sets regenerateGUID. saveGUID replaces any stored
 * Guid inside a single transaction on the default Realm, and it only prints errors.
 */
package com.nortanix.android.planned.model.dao

import com.nortanix.android.planned.model.auth.Guid
import com.nortanix.android.planned.realm.extensions.RealmConfigStore
import com.nortanix.android.planned.realm.extensions.realm
import io.realm.Realm
import io.realm.RealmObject
import java.util.UUID
import kotlin.io.use

class AuthDaoImpl : AuthDao {

    private fun saveGUID(guid: Guid) {
        var realm: Realm? = null
        try {
            realm = Realm.getDefaultInstance()
            realm?.beginTransaction()
            // Deleting all Guid rows first leaves at most one stored, so findFirst in getGUID
            // returns the latest one.
            realm?.delete(Guid::class.java)
            realm?.copyToRealm(guid)
            realm?.commitTransaction()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            realm?.close()
        }
    }

    override fun getGUID(regenerateGUID: Boolean): String {
        // Prefer the Realm registered for Guid, falling back to the default instance
        val config = RealmConfigStore.fetchConfiguration(Guid::class.java)
        val realm = config?.realm() ?: Realm.getDefaultInstance()

        var guid = realm.use { openRealm ->
            openRealm.where(Guid::class.java).findFirst()?.let {
                // copyFromRealm detaches the object so guid stays readable after use closes the
                // Realm; an invalid object is treated as missing.
                if (RealmObject.isValid(it)){ openRealm.copyFromRealm(it) } else null
            }
        }
        if (guid == null || regenerateGUID) {
            guid = Guid(UUID.randomUUID().toString())
            saveGUID(guid)
        }
        return guid.guid
    }

}
