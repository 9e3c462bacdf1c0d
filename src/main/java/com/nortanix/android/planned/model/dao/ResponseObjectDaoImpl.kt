/*
 * Writes lists of calendars, calendar cycles and onboarding entries into Realm, and each list goes
 * through the same steps inside one transaction. The Realm comes from RealmConfigStore's
 * configuration for the element class, or from the default instance when that lookup yields
 * nothing. An empty list opens no Realm at all. When the first element reports an auto-increment
 * key, initPk runs over the whole list before any write. Each item is then upserted or inserted
 * depending on hasPrimaryKey.
 */
package com.nortanix.android.planned.model.dao

import com.nortanix.android.planned.model.calendar.CalendarCycleInfo
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.onboarding.Onboarding
import com.nortanix.android.planned.realm.extensions.RealmConfigStore
import com.nortanix.android.planned.realm.extensions.hasPrimaryKey
import com.nortanix.android.planned.realm.extensions.initPk
import com.nortanix.android.planned.realm.extensions.isAutoIncrementPK
import com.nortanix.android.planned.realm.extensions.realm
import com.nortanix.android.planned.realm.extensions.transaction
import io.realm.Realm

class ResponseObjectDaoImpl : ResponseObjectDao {

    override fun saveCalendarList(calendars: List<CalendarInfo>) {
        // The size check also guards first() below, which throws NoSuchElementException on an
        // empty list.
        if (calendars.size > 0) {
            (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.run {
                realm()

            } ?: Realm.getDefaultInstance()).transaction {

                // Only the first element is checked, because every item in the list has the same
                // type. initPk runs before the loop so that keys are set before any item is
                // written.
                if (calendars.first().isAutoIncrementPK()) {
                    calendars.initPk(it)
                }
                calendars.forEach { item ->
                    if (item.hasPrimaryKey(it)) {
                        // insertOrUpdate is used only for items where hasPrimaryKey holds, so an
                        // existing row with that key can be replaced. Items without a primary key
                        // are always added as new rows.
                        it.insertOrUpdate(item)
                    } else {
                        it.insert(item)
                    }
                }

            }
        }
    }

    /**
     * Same steps as saveCalendarList, using the configuration looked up for CalendarCycleInfo.
     */
    override fun saveCyclesList(cycles: List<CalendarCycleInfo>) {
        if (cycles.size > 0) {
            (RealmConfigStore.fetchConfiguration(CalendarCycleInfo::class.java)?.run {
                realm()
            } ?: Realm.getDefaultInstance()).transaction {

                if (cycles.first().isAutoIncrementPK()) {
                    cycles.initPk(it)
                }
                cycles.forEach { item ->
                    if (item.hasPrimaryKey(it)) {
                        it.insertOrUpdate(item)
                    } else {
                        it.insert(item)
                    }
                }

            }
        }
    }

    /**
     * Same steps as saveCalendarList, using the configuration looked up for Onboarding.
     */
    override fun saveOnBoardingList(onboardings: List<Onboarding>) {
        if (onboardings.size > 0) {
            (RealmConfigStore.fetchConfiguration(Onboarding::class.java)?.run {
                realm()
            } ?: Realm.getDefaultInstance()).transaction {

                if (onboardings.first().isAutoIncrementPK()) {
                    onboardings.initPk(it)
                }
                onboardings.forEach { item ->
                    if (item.hasPrimaryKey(it)) {
                        it.insertOrUpdate(item)
                    } else {
                        it.insert(item)
                    }
                }

            }
        }
    }
}
