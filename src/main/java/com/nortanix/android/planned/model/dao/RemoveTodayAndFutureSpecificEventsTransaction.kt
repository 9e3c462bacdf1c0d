/*
 * Deletes the rows of one event dated from the start of the given day onward. No onboardingId
 * filter is applied, so rows of every onboarding match.
 */
package com.nortanix.android.planned.model.dao

import app.ui.extensions.startOfDay
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import io.realm.Realm
import java.util.Date

class RemoveTodayAndFutureSpecificEventsTransaction(
    private val date: Date,
    private val event: CalendarDayEvent
) : (Realm) -> Unit {
    override fun invoke(it: Realm) {
        it.where(CalendarInfo::class.java).apply {
            // The range uses the Date-typed "dateDate" field, because the string "date" field is
            // only matched exactly elsewhere.
            greaterThanOrEqualTo("dateDate", date.startOfDay())
            equalTo("event", event.event)
        }.findAll().deleteAllFromRealm()
    }
}
