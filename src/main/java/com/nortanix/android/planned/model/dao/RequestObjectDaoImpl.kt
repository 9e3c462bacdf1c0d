/*
 * Reads and writes RequestObject rows in Realm, filtered on their stored classType and requestType
 * values. Each getAll method maps to one class and request pair and goes through the shared query,
 * which returns detached copies in date order. saveRequestObject deletes any row with the same id
 * and request type before saving. saveRequestObjects inserts or upserts a whole list inside one
 * transaction.
 */
package com.nortanix.android.planned.model.dao

import com.nortanix.android.planned.model.request.background.RequestClassType
import com.nortanix.android.planned.model.request.background.RequestObject
import com.nortanix.android.planned.model.request.background.RequestType
import com.nortanix.android.planned.realm.extensions.RealmConfigStore
import com.nortanix.android.planned.realm.extensions.hasPrimaryKey
import com.nortanix.android.planned.realm.extensions.initPk
import com.nortanix.android.planned.realm.extensions.isAutoIncrementPK
import com.nortanix.android.planned.realm.extensions.realm
import com.nortanix.android.planned.realm.extensions.save
import com.nortanix.android.planned.realm.extensions.transaction
import io.realm.Realm
import io.realm.Sort
import java.util.Date

/**
 * Dao implementation for request object operations
 */
class RequestObjectDaoImpl : RequestObjectDao
{
    // Matches both type values and sorts by date ascending, so older requests come first. It then
    // copies the results out of Realm before use closes it.
    private fun query(classType: RequestClassType, requestType: RequestType): List<RequestObject>
    {
        // Falls back to the default Realm when no configuration is registered for RequestObject;
        // has, remove and saveRequestObjects do the same.
        val realm = RealmConfigStore.fetchConfiguration(RequestObject::class.java)?.realm()
                ?: Realm.getDefaultInstance()
        return realm.use {
            it.copyFromRealm(
                it.where(RequestObject::class.java)
                    .equalTo("classType", classType.type)
                    .equalTo("requestType", requestType.type)
                    .findAll()
                    .sort("date", Sort.ASCENDING)
            )
        }
    }

    override fun getAllCreateCalendar(): List<RequestObject>
    {
        return query(classType = RequestClassType.CALENDAR_REQUEST, requestType = RequestType.CREATE)
    }

    override fun getAllCreateCycle(): List<RequestObject>
    {
        return query(classType = RequestClassType.CYCLE_REQUEST, requestType = RequestType.CREATE)
    }

    override fun getAllCreateOnboarding(): List<RequestObject>
    {
        return query(classType = RequestClassType.ONBOARDING_REQUEST, requestType = RequestType.CREATE)
    }

    override fun getAllDeleteCalendar(): List<RequestObject>
    {
        return query(classType = RequestClassType.CALENDAR_REQUEST, requestType = RequestType.DELETE)
    }

    override fun getAllDeleteCycle(): List<RequestObject>
    {
        return query(classType = RequestClassType.CYCLE_REQUEST, requestType = RequestType.DELETE)
    }

    override fun getAllDeleteOnboarding(): List<RequestObject>
    {
        return query(classType = RequestClassType.ONBOARDING_REQUEST, requestType = RequestType.DELETE)
    }

    override fun getAllUpdateCalendar(): List<RequestObject>
    {
        return query(classType = RequestClassType.CALENDAR_REQUEST, requestType = RequestType.UPDATE)
    }

    override fun getAllUpdateCycle(): List<RequestObject>
    {
        return query(classType = RequestClassType.CYCLE_REQUEST, requestType = RequestType.UPDATE)
    }

    override fun getAllUpdateOnboarding(): List<RequestObject>
    {
        return query(classType = RequestClassType.ONBOARDING_REQUEST, requestType = RequestType.UPDATE)
    }

    override fun getAllUpdateReminder(): List<RequestObject>
    {
        // Reminder requests are stored under the NOTIFICATION_REQUEST class type.
        return query(classType = RequestClassType.NOTIFICATION_REQUEST, requestType = RequestType.UPDATE)
    }

    override fun has(id: String, requestClassType: RequestClassType, requestType: RequestType): Boolean
    {
        val realm = RealmConfigStore.fetchConfiguration(RequestObject::class.java)?.realm()
                ?: Realm.getDefaultInstance()
        // Counts the rows that match id, class type and request type; any count above zero means
        // the request is queued.
        return realm.use {
            it.where(RequestObject::class.java)
                .equalTo("id", id)
                .equalTo("classType", requestClassType.type)
                .equalTo("requestType", requestType.type)
                .count()
        } > 0
    }

    override fun remove(id: String, requestType: RequestType)
    {
        val realm = RealmConfigStore.fetchConfiguration(RequestObject::class.java)?.realm()
                ?: Realm.getDefaultInstance()
        // Matches on id and request type only, so rows with this id and request type are deleted
        // whatever their class type.
        realm.transaction {
            it.where(RequestObject::class.java)
                .equalTo("id", id)
                .equalTo("requestType", requestType.type)
                .findAll().deleteAllFromRealm()
        }
    }

    override fun saveRequestObject(id: String, classType: RequestClassType, date: Date, obj: String, requestType: RequestType)
    {
        // Removing first means an earlier UPDATE row for the same id is gone before the new one is
        // saved, while a CREATE row for that id is left in place.
        remove(id = id, requestType = requestType)
        RequestObject(
            id = id, classType = classType.type, date = date, obj = obj, requestType = requestType.type
        ).save()
    }

    override fun saveRequestObjects(objects: List<RequestObject>)
    {
        // An empty list returns at once without opening a Realm.
        if (objects.size > 0)
        {
            val realm = RealmConfigStore.fetchConfiguration(RequestObject::class.java)?.realm()
                    ?: Realm.getDefaultInstance()
            realm.transaction { transactionRealm ->
                if (objects.first().isAutoIncrementPK())
                {
                    objects.initPk(realm = transactionRealm)
                }

                objects.forEach {
                    // Objects for which hasPrimaryKey is true are upserted with
                    // copyToRealmOrUpdate, replacing any row with the same key; the rest are
                    // inserted as new rows.
                    if (it.hasPrimaryKey(transactionRealm))
                    {
                        transactionRealm.copyToRealmOrUpdate(it)
                    }
                    else
                    {
                        transactionRealm.copyToRealm(it)
                    }
                }
            }
        }
    }
}
