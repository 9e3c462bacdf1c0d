/*
 * Deletes every CalendarInfo row of one event for the current onboarding, across all dates and
 * cycles.
 */
package com.nortanix.android.planned.model.dao

import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import io.realm.Realm

class RemoveEventsTransaction(
    private val event: CalendarDayEvent,
    private val daoQueries: DaoQueriesImpl
) : (Realm) -> Unit {
    override fun invoke(it: Realm) {
        it.where(CalendarInfo::class.java).apply {
            // event.event supplies the stored string key that the enum value is saved under.
            equalTo("event", event.event)
            equalTo("onboardingId", daoQueries.getOnboardingId())
        }.findAll().deleteAllFromRealm()
    }
}
