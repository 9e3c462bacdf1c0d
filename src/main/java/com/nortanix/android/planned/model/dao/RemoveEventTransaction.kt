/*
 * Deletes the CalendarInfo rows of one event on one day for the current onboarding, whose id is
 * read from daoQueries each time the block runs.
 */
package com.nortanix.android.planned.model.dao

import app.ui.extensions.formatDateFull
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import io.realm.Realm
import java.util.Date

class RemoveEventTransaction(
    private val date: Date,
    private val event: CalendarDayEvent,
    private val daoQueries: DaoQueriesImpl
) : (Realm) -> Unit {
    override fun invoke(it: Realm) {
        it.where(CalendarInfo::class.java).apply {
            // Matches the formatted "date" string exactly, unlike the range deletions, which
            // compare the Date-typed "dateDate" field.
            equalTo("date", date.formatDateFull())
            equalTo("event", event.event)
            equalTo("onboardingId", daoQueries.getOnboardingId())
        }.findAll().deleteAllFromRealm()
    }
}
