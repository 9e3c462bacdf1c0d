/*
 * Realm-stored IUD record of kind, implant date, name, id and length, with fixed kind strings and
 * counts in the companion.
 */
package com.nortanix.android.planned.model.onboarding

import io.realm.RealmObject
import java.util.Date

open class IUD (

    var kind: String? = null, // copper / hormonal
    var implantedDate: Date? = null,
    var name: String? = null,
    var id: Int?= null,
    var length: Int? = null // in years

): RealmObject() {
    companion object {
        val HORMONAL = "hormonal"
        val COPPER = "copper"
        const val RENEWAL_WEEKS = -5
        const val COPPER_YEARS = 12
    }
    /**
     * Returns the stored length unchanged, so it is null when none was set.
     */
    fun howManyYearsCurrentTypeBrand():Int? {
        return length
    }
}
