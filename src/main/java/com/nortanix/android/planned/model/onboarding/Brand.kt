/*
 * Realm-stored brand record of code, name, pack size, placebo count and type, where every field
 * may be null.
 */
package com.nortanix.android.planned.model.onboarding

import io.realm.RealmObject

open class Brand(
    var ndcCode: String? = null,
    var name: String? = null,
    var packageSize: Int? = null,
    var placeboCount: Int? = null,
    var type: String? = null
):RealmObject()
