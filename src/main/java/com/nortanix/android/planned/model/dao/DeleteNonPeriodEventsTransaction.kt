package com.nortanix.android.planned.model.dao

import com.nortanix.android.planned.model.calendar.CalendarInfo
import io.realm.Realm

class DeleteNonPeriodEventsTransaction(
    private val daoQueries: DaoQueriesImpl
) : (Realm) -> Unit {
    /**
     * CalendarInfo rows are matched on "event" against the nonPeriodEvents list and on
     * "onboardingId" of the current onboarding.
     */
    override fun invoke(it: Realm) {
        it.where(CalendarInfo::class.java).apply {
            w("event", DaoQueriesImpl.nonPeriodEvents.toTypedArray())
            b()
            G("onboardingId", daoQueries.getOnboardingId())
        }.q().k()
    }
}
