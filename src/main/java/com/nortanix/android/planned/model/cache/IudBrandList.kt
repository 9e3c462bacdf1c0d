/*
 * Realm-stored brand record keyed by id, with every field nullable and defaulting to null; the
 * class is open because Realm subclasses its models.
 */
package com.nortanix.android.planned.model.cache

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

open class IudBrandList(
    @PrimaryKey var id: Int? = null,
    var name: String? = null,
    var type: String? = null,
    var length: Int? = null,
    var created: Date? = null,
    var modified: Date? = null,
    var lastUpdate: Date? = null
) : RealmObject()
