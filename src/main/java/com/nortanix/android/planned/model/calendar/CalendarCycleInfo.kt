/*
 * Stores one cycle as a Realm object keyed by a string id, holding its date span, type and
 * onboarding link, each of which may be null.
 */
package com.nortanix.android.planned.model.calendar

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class CalendarCycleInfo (
    @PrimaryKey
    open var id: String? = null,
    open var bcType: String? = null,
    open var startDate: Date? = null,
    open var endDate: Date? = null,
    open var onboardingId: String? = null
) : RealmObject() {
    /**
     * These constants spell the property names exactly, so Realm queries can refer to fields
     * without repeating literals.
     */
    companion object {
        const val ID = "id"
        const val BC_TYPE = "bcType"
        const val START_DATE = "startDate"
        const val END_DATE = "endDate"
        const val ONBOARDING_ID = "onboardingId"
    }
}
