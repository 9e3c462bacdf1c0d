/*
 * Deletes the symptom-category CalendarInfo rows on one day whose event is any of emojiEvents. No
 * onboardingId filter is applied, so rows of every onboarding match.
 */
package com.nortanix.android.planned.model.dao

import app.ui.extensions.formatDateFull
import com.nortanix.android.planned.model.CalendarDayEventCategory
import com.nortanix.android.planned.model.calendar.CalendarInfo
import io.realm.Realm
import java.util.Date

class RemoveEmojisTransaction(
    private val emojiEvents: Array<String>,
    private val date: Date
) : (Realm) -> Unit {
    override fun invoke(it: Realm) {
        it.where(CalendarInfo::class.java).apply {
            `in`("event", emojiEvents)
            equalTo("eventType", CalendarDayEventCategory.SYMPTOMS.category)
            // The stored "date" string is compared with the formatDateFull text of date, so both
            // must come from the same formatting.
            equalTo("date", date.formatDateFull())
        }.findAll().deleteAllFromRealm()
    }
}
