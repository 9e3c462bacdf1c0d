/*
 * Realm-stored implant date, with fixed year and week counts kept in the companion.
 */
package com.nortanix.android.planned.model.onboarding

import io.realm.RealmObject
import java.util.Date

open class Implant (
    var dateImplant: Date? = null)
    : RealmObject() {
    companion object {
        val DURATION_YEARS = 5
        val RENEWAL_DURANTION_WEEKS = 5
    }
}
