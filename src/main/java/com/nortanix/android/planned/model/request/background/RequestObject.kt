/*
 * Realm-stored record of a pending request, holding an id, class type and request type strings, a
 * date and a string payload.
 */
package com.nortanix.android.planned.model.request.background

import io.realm.RealmObject
import java.util.Calendar
import java.util.Date

open class RequestObject constructor(

    var id: String,

    var classType: String,

    var date: Date,

    var obj: String,

    var requestType: String): RealmObject() {

    /**
     * Realm requires this no-arg form, which uses empty strings and the current time.
     */
    constructor() : this("", "", Calendar.getInstance().time, "", "")

    companion object {
        const val ID_FIELD = "id"
        const val CLASS_TYPE_FIELD = "classType"
        const val DATE_FIELD = "date"
        const val REQUEST_TYPE_FIELD = "requestType"
    }

}
