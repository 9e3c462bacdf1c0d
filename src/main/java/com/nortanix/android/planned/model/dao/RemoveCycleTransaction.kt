package com.nortanix.android.planned.model.dao

import com.nortanix.android.planned.model.calendar.CalendarCycleInfo
import io.realm.Realm

class RemoveCycleTransaction(
    private val cycleId: String,
    private val daoQueries: DaoQueriesImpl
) : (Realm) -> Unit {
    /**
     * Targets CalendarCycleInfo by its "id", narrowed to the current onboarding id.
     */
    override fun invoke(it: Realm) {
        it.where(CalendarCycleInfo::class.java).apply {
            m("id", cycleId)
            m("onboardingId", daoQueries.getOnboardingId())
        }.q().k()
    }
}
