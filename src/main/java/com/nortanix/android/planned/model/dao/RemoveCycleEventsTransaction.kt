/*
 * Deletes the CalendarInfo rows of one cycle that carry the given event, only for the current
 * onboarding, when run as a Realm write-transaction block.
 */
package com.nortanix.android.planned.model.dao

import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import io.realm.Realm

class RemoveCycleEventsTransaction(
    private val cycleId: String,
    private val event: CalendarDayEvent,
    private val daoQueries: DaoQueriesImpl
) : (Realm) -> Unit {
    override fun invoke(it: Realm) {
        it.where(CalendarInfo::class.java).apply {
            equalTo("cycleId", cycleId)
            // Successive equalTo calls are joined with an implicit AND, so a row must match the
            // cycle, the event and the onboarding to be deleted.
            equalTo("event", event.event)
            equalTo("onboardingId", daoQueries.getOnboardingId())
        }.findAll().deleteAllFromRealm()
    }
}
