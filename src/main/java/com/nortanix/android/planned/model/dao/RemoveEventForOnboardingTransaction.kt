/*
 * Deletes the CalendarInfo rows of one event on one day for an onboarding id that the caller
 * supplies, rather than the current one read from DaoQueriesImpl.
 */
package com.nortanix.android.planned.model.dao

import app.ui.extensions.formatDateFull
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import io.realm.Realm
import java.util.Date

class RemoveEventForOnboardingTransaction(
    private val date: Date,
    private val event: CalendarDayEvent,
    private val onBoardingId: String
) : (Realm) -> Unit {
    override fun invoke(it: Realm) {
        it.where(CalendarInfo::class.java).apply {
            equalTo("date", date.formatDateFull())
            equalTo("event", event.event)
            // Rows of other onboardings with the same date and event are not matched and remain.
            equalTo("onboardingId", onBoardingId)
        }.findAll().deleteAllFromRealm()
    }
}
