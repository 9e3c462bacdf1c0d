package com.nortanix.android.planned.model.dao

import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import io.realm.Realm

class NewSymptomEventsTransaction(
    private val daoQueries: DaoQueriesImpl
) : (Realm) -> Unit {
    /**
     * CalendarInfo rows are matched on the symptom event type, an "event" value with "new_", and
     * an onboarding id other than the current one.
     */
    override fun invoke(it: Realm) {
        it.where(CalendarInfo::class.java).apply {
            equalTo("eventType", CalendarDayEvent.SYMPTOM.event)
            and()
            contains("event", "new_")
            and()
            notEqualTo("onboardingId", daoQueries.getOnboardingId())
        }.findAll().deleteAllFromRealm()
    }
}
