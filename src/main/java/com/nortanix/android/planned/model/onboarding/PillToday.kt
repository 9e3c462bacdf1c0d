/*
 * Realm-persisted week and day position, both stored as nullable integers.
 */
package com.nortanix.android.planned.model.onboarding

import io.realm.RealmObject

open class PillToday(
        var week: Int? = null,
        var day: Int? = null
) : RealmObject()
