/*
 * Realm-stored record of one reminder: its code, the id of a work request, a date and whether it
 * recurs.
 */
package com.nortanix.android.planned.model.reminder

import io.realm.RealmObject
import java.util.Date

open class Reminder(
    var reminderCode: String? = null,
    var workRequestId: String? = null,
    var date: Date? = null,
    var recurrent: Boolean = false,
) : RealmObject() {
    override fun toString(): String {
        return "Reminder(reminderCode=$reminderCode, workRequestId=$workRequestId, date=$date, recurrent=$recurrent)"
    }

    companion object {
        /**
         * Property names as strings for Realm queries; they must match the fields above.
         */
        const val REMINDER_CODE = "reminderCode"
        const val DATE = "date"
    }
}
