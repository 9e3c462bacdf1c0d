/*
 * Stores, lists and deletes Reminder records in Realm, matching them by reminderCode, which holds
 * the ReminderType's type value.
 */
package com.nortanix.android.planned.model.dao

import com.nortanix.android.planned.model.reminder.Reminder
import com.nortanix.android.planned.model.reminder.ReminderType
import com.nortanix.android.planned.realm.extensions.RealmConfigStore
import com.nortanix.android.planned.realm.extensions.realm
import com.nortanix.android.planned.realm.extensions.save
import com.nortanix.android.planned.realm.extensions.transaction
import io.realm.Realm
import java.util.Date
import java.util.UUID

/**
 * Implementation for reminder operations
 */
class ReminderDaoImpl : ReminderDao
{
    override fun addNewReminder(workRequestId: UUID, type: ReminderType, date: Date?, recurrent: Boolean)
    {
        // The work request UUID is kept as its string form, and recurrent falls back to false
        // through the interface default.
        Reminder(
            reminderCode = type.type, workRequestId = workRequestId.toString(), date = date, recurrent = recurrent
        ).save()
    }

    override fun getAllReminders(): List<Reminder>
    {
        // Uses the Realm configuration registered for Reminder, or the default Realm when none is
        // found.
        val realm = RealmConfigStore.fetchConfiguration(Reminder::class.java)?.realm()
                ?: Realm.getDefaultInstance()
        return realm.use {
            // copyFromRealm returns detached copies, so the list can still be read after use
            // closes the Realm.
            it.copyFromRealm(it.where(Reminder::class.java).findAll())
        }
    }

    override fun getReminderByType(type: ReminderType): List<Reminder>
    {
        val realm = RealmConfigStore.fetchConfiguration(Reminder::class.java)?.realm()
                ?: Realm.getDefaultInstance()
        return realm.use {
            it.copyFromRealm(it.where(Reminder::class.java).equalTo("reminderCode", type.type).findAll())
        }
    }

    override fun removeReminderByType(type: ReminderType)
    {
        val realm = RealmConfigStore.fetchConfiguration(Reminder::class.java)?.realm()
                ?: Realm.getDefaultInstance()
        realm.transaction {
            // Deletes every reminder of this type in one transaction; if none match, the store is
            // left unchanged.
            it.where(Reminder::class.java).equalTo("reminderCode", type.type).findAll().deleteAllFromRealm()
        }
    }
}
