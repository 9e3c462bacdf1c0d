package com.nortanix.android.planned.model.dao

import com.nortanix.android.planned.realm.extensions.hasPrimaryKey
import com.nortanix.android.planned.realm.extensions.initPk
import com.nortanix.android.planned.realm.extensions.isAutoIncrementPK
import io.realm.Realm
import io.realm.v

class SaveAllEventsTransaction(
    private val events: Collection<v>
) : (Realm) -> Unit {

    /**
     * An empty collection throws NoSuchElementException at first().
     */
    override fun invoke(realm: Realm) {
        // Only the first element decides whether primary keys are initialised for the whole
        // collection, so the items should share one type.
        if (events.first().isAutoIncrementPK()) {
            events.initPk(realm)
        }
        // Objects with a primary key are written with e0, the rest with d0
        events.forEach {
            if (it.hasPrimaryKey(realm)) {
                realm.e0(it)
            } else {
                realm.d0(it)
            }
        }
    }
}
