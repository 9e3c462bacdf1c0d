/*
 * Stores one calendar entry as a Realm object with a required id, date string, event and event
 * type, plus optional fields such as an emoji, cycle id, onboarding id and a Date-typed date.
 */
package com.nortanix.android.planned.model.calendar

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class CalendarInfo(
    @PrimaryKey
    open var id: String,
    open var date: String,
    open var event: String,
    open var eventType: String,
    open var emoji: String? = null,
    open var bcType: String? = null,
    open var cycleId: String? = null,
    open var description: String? = null,
    open var onboardingId: String? = null,
    open var dateDate: Date? = null
) : RealmObject() {

    /**
     * Realm needs a no-argument constructor; this one fills the four required strings with empty
     * values, so an unset entry holds empty strings, not null.
     */
    constructor() : this("", "", "", "")

    /**
     * FIELD_DATE names the string date field, while FIELD_DATE_DATE names the Date-typed one.
     */
    companion object {
        const val FIELD_EVENT = "event"
        const val FIELD_DATE_DATE = "dateDate"
        const val FIELD_DATE = "date"
        const val FIELD_EMOJI = "emoji"
        const val CYCLE_ID = "cycleId"
        const val BC_TYPE = "bcType"
        const val EVENT_TYPE = "eventType"
        const val ONBOARDING_ID = "onboardingId"
    }

}
