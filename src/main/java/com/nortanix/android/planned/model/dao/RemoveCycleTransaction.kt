/*
 * Deletes the CalendarCycleInfo row whose id is cycleId for the current onboarding; this block
 * does not touch the CalendarInfo rows tied to that cycle.
 */
package com.nortanix.android.planned.model.dao

import com.nortanix.android.planned.model.calendar.CalendarCycleInfo
import io.realm.Realm

class RemoveCycleTransaction(
    private val cycleId: String,
    private val daoQueries: DaoQueriesImpl
) : (Realm) -> Unit {
    override fun invoke(it: Realm) {
        it.where(CalendarCycleInfo::class.java).apply {
            equalTo("id", cycleId)
            equalTo("onboardingId", daoQueries.getOnboardingId())
        }.findAll().deleteAllFromRealm()
    }
}
