/*
 * Writes a batch of Realm objects inside one transaction. It first assigns auto-increment primary
 * keys when the batch uses them, then stores each object in turn.
 */
package com.nortanix.android.planned.model.dao

import com.nortanix.android.planned.realm.extensions.hasPrimaryKey
import com.nortanix.android.planned.realm.extensions.initPk
import com.nortanix.android.planned.realm.extensions.isAutoIncrementPK
import io.realm.Realm
import io.realm.RealmModel

class SaveAllEventsTransaction(
    private val events: Collection<RealmModel>
) : (Realm) -> Unit {

    override fun invoke(realm: Realm) {
        // Only the first element is checked, so the batch must hold a single model type. The
        // first() call throws NoSuchElementException on an empty collection.
        if (events.first().isAutoIncrementPK()) {
            events.initPk(realm)
        }
        // Objects with a primary key are written with insertOrUpdate, the rest with insert
        events.forEach {
            if (it.hasPrimaryKey(realm)) {
                realm.insertOrUpdate(it)
            } else {
                realm.insert(it)
            }
        }
    }
}
