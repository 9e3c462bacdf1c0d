/*
 * Stores content and a date as a Realm object whose id defaults to 1.
 */
package com.nortanix.android.planned.model.dashboard.resources

import io.realm.RealmObject

import java.util.Date

open class ResourcesResponse(
        var id: Int = 1,
        var content: String? = null,
        var date: Date? = null)
    : RealmObject()
