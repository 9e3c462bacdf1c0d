package com.nortanix.android.planned.model.dao

import com.nortanix.android.planned.model.calendar.CalendarInfo
import io.realm.Realm

class DeleteNonPeriodEventsTransaction(
    private val daoQueries: DaoQueriesImpl
) : (Realm) -> Unit {
    /**
     * CalendarInfo rows are matched on "event" against the nonPeriodEvents list and on
     * an "onboardingId" other than the current onboarding's.
     */
    override fun invoke(it: Realm) {
        it.where(CalendarInfo::class.java).apply {
            `in`("event", DaoQueriesImpl.nonPeriodEvents.toTypedArray())
            and()
            notEqualTo("onboardingId", daoQueries.getOnboardingId())
        }.findAll().deleteAllFromRealm()
    }
}
