/*
 * Realm-stored symptom keyed by an indexed string, with display fields, category and an active
 * flag that defaults to true.
 */
package com.nortanix.android.planned.model.cache

import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey

open class Symptom(
    @Index @PrimaryKey var key: String? = null,
    var name: String? = null,
    var emoji: String? = null,
    var type: String? = null,
    var bcType: String? = null,
    var category: String? = null,
    var active: Boolean = true
) : RealmObject() {
    /**
     * Field names for Realm queries; they must match the property names exactly.
     */
    companion object {
        const val FIELD_KEY = "key"
        const val FIELD_CATEGORY = "category"
        const val FIELD_ACTIVE = "active"
    }

}
