/*
 * Realm record that gathers a user's onboarding answers under a string primary key, with a
 * nullable link per answer section, a date range and reminder fields; globalReminder defaults to
 * the moment the object is constructed.
 */
package com.nortanix.android.planned.model.onboarding

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Calendar
import java.util.Date

open class Onboarding(
        @PrimaryKey
        var id: String? = null,

        var general: General? = null,

        var periodQuestion: PeriodQuestion? = null,

        var implant: Implant? = null,

        var pill: Pill? = null,

        var shot: Shot? = null,

        var patch: Patch? = null,

        var iud: IUD? = null,

        var ring: Ring? = null,

        var startDate: Date? = null,

        var endDate: Date? = null,

        var globalReminder: Date = Calendar.getInstance().getTime(),

        var reminders: String? = null,

        var dateUserStartedUsingApp: Date? = null
) : RealmObject() {

    /**
     * These strings must stay equal to the property names above, since Realm identifies fields by
     * those names.
     */
    companion object {
        const val FIELD_START_DATE = "startDate"
        const val FIELD_ID = "id"
        const val FIELD_GENERAL = "general"
        const val FIELD_END_DATE = "endDate"
    }
}
