/*
 * Deletes the nonPeriodEvents rows of one given onboarding, keeping earlier rows, whose "dateDate"
 * is at or after the start of the given day.
 */
package com.nortanix.android.planned.model.dao

import app.ui.extensions.startOfDay
import com.nortanix.android.planned.model.calendar.CalendarInfo
import io.realm.Realm
import java.util.Date

class RemoveTodayAndFutureEventsTransaction(
    private val onboardingId: String,
    private val date: Date
) : (Realm) -> Unit {
    override fun invoke(it: Realm) {
        it.where(CalendarInfo::class.java).apply {
            equalTo("onboardingId", onboardingId)
            `in`("event", DaoQueriesImpl.nonPeriodEvents.toTypedArray())
            // Comparing against date.startOfDay() rather than date keeps earlier rows of that same
            // day in the deletion.
            greaterThanOrEqualTo("dateDate", date.startOfDay())
        }.findAll().deleteAllFromRealm()
    }
}
