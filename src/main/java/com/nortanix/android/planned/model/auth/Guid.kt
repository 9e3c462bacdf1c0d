/*
 * Realm-stored object holding a single guid string, empty by default.
 */
package com.nortanix.android.planned.model.auth

import io.realm.RealmObject

open class Guid(
    var guid: String = ""
): RealmObject()
