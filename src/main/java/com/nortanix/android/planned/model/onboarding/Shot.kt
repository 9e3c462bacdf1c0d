/*
 * Realm-persisted record holding a single nullable shot date.
 */
package com.nortanix.android.planned.model.onboarding

import io.realm.RealmObject
import java.util.Date

open class Shot(
        var shotDate: Date? = null
) : RealmObject()
