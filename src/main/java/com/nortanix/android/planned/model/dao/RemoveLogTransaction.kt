/*
 * Runs the same date, event and onboarding query as RemoveEventTransaction, but it takes the event
 * as a raw string key instead of a CalendarDayEvent.
 */
package com.nortanix.android.planned.model.dao

import app.ui.extensions.formatDateFull
import com.nortanix.android.planned.model.calendar.CalendarInfo
import io.realm.Realm
import java.util.Date

class RemoveLogTransaction(
    private val date: Date,
    private val key: String,
    private val daoQueries: DaoQueriesImpl
) : (Realm) -> Unit {
    override fun invoke(it: Realm) {
        it.where(CalendarInfo::class.java).apply {
            equalTo("date", date.formatDateFull())
            // The key is compared as given, so it must equal the stored event text exactly.
            equalTo("event", key)
            equalTo("onboardingId", daoQueries.getOnboardingId())
        }.findAll().deleteAllFromRealm()
    }
}
