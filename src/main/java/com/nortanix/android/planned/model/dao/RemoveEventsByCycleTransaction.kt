/*
 * Deletes every CalendarInfo row of one cycle in the current onboarding, whatever its event;
 * RemoveCycleEventsTransaction adds an event condition to the same query.
 */
package com.nortanix.android.planned.model.dao

import com.nortanix.android.planned.model.calendar.CalendarInfo
import io.realm.Realm

class RemoveEventsByCycleTransaction(
    private val cycleId: String,
    private val daoQueries: DaoQueriesImpl
) : (Realm) -> Unit {
    override fun invoke(it: Realm) {
        it.where(CalendarInfo::class.java).apply {
            equalTo("cycleId", cycleId)
            equalTo("onboardingId", daoQueries.getOnboardingId())
        }.findAll().deleteAllFromRealm()
    }
}
