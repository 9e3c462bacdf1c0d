/*
 * Realm-stored pill brand record keyed by id, holding pill counts, hormone-free days and method,
 * and timestamps; every field is nullable with a null default.
 */
package com.nortanix.android.planned.model.cache

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

open class PillBrandList(
    @PrimaryKey var id: Int? = null,
    var name: String? = null,
    var type: String? = null,
    var activePills: Int? = null,
    var hormoneFreeDays: Int? = null,
    var hormoneFreeMethod: String? = null,
    var days: Int? = null,
    var created: Date? = null,
    var modified: Date? = null,
    var lastUpdate: Date? = null
) : RealmObject()
