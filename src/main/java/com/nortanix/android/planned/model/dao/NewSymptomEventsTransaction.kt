package com.nortanix.android.planned.model.dao

import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import io.realm.Realm

class NewSymptomEventsTransaction(
    private val daoQueries: DaoQueriesImpl
) : (Realm) -> Unit {
    /**
     * CalendarInfo rows are matched on the symptom event type, an "event" value with "new_", and
     * the current onboarding id.
     */
    override fun invoke(it: Realm) {
        it.where(CalendarInfo::class.java).apply {
            m("eventType", CalendarDayEvent.SYMPTOM.event)
            b()
            d("event", "new_")
            b()
            G("onboardingId", daoQueries.getOnboardingId())
        }.q().k()
    }
}
