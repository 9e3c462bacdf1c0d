/*
 * Declares access to queued RequestObject records, each tagged with a RequestClassType and a
 * RequestType so that pending work can be fetched by kind, checked, replaced or dropped.
 */
package com.nortanix.android.planned.model.dao

import com.nortanix.android.planned.model.request.background.RequestClassType
import com.nortanix.android.planned.model.request.background.RequestObject
import com.nortanix.android.planned.model.request.background.RequestType
import java.util.Date

/**
 * Dao for request object operations
 */
interface RequestObjectDao
{
    // The getAll methods cover create, delete and update for calendar, cycle and onboarding
    // requests, and update only for reminders.
    fun getAllCreateCalendar(): List<RequestObject>
    fun getAllCreateCycle(): List<RequestObject>
    fun getAllCreateOnboarding(): List<RequestObject>
    fun getAllDeleteCalendar(): List<RequestObject>
    fun getAllDeleteCycle(): List<RequestObject>
    fun getAllDeleteOnboarding(): List<RequestObject>
    fun getAllUpdateCalendar(): List<RequestObject>
    fun getAllUpdateCycle(): List<RequestObject>
    fun getAllUpdateOnboarding(): List<RequestObject>
    fun getAllUpdateReminder(): List<RequestObject>
    fun has(id: String, requestClassType: RequestClassType, requestType: RequestType): Boolean
    // Takes no RequestClassType, unlike has and saveRequestObject.
    fun remove(id: String, requestType: RequestType)
    fun saveRequestObject(id: String, classType: RequestClassType, date: Date, obj: String, requestType: RequestType)
    fun saveRequestObjects(objects: List<RequestObject>)
}
