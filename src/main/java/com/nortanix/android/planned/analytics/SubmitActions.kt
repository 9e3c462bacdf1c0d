/*
 * Collects the user's choices on the calendar feeling screen into plain values, routing each
 * toggle by its section. Birth control and period hold only the latest label, while moods and body
 * symptoms are sets and activities are a list. Outside code can read the fields but can change
 * them only through the two update methods.
 */
package com.nortanix.android.planned.analytics

import app.ui.extensions.countUnitsBetween
import com.nortanix.android.planned.ui.home.calendar.CalendarAdapter
import com.nortanix.android.planned.ui.home.calendar.EmojiSection
import java.util.Date

data class SubmitActions(
    val quickLog: String = "No"
) {
    var daysUntilPeriod: Int = 0
        private set
    var period: String = ""
        private set
    var activities: List<String> = listOf()
        private set
    var moods: Set<String> = setOf()
        private set
    var bodySymptoms: Set<String> = setOf()
        private set
    var fentaVia: String = ""
        private set

    fun updateSelection(selected: Boolean, item: CalendarAdapter.FeelingItem) {
        // A missing symptom gives an empty label, which is still added or removed like any other
        // label.
        val label = item.symptom?.label ?: ""

        when (item.extra) {
            EmojiSection.BIRTH_CONTROL -> {
                fentaVia = if (selected) label else ""
            }
            EmojiSection.PERIOD -> {
                period = if (selected) label else ""
            }
            EmojiSection.MOOD -> {
                moods = if (selected) moods + label else moods - label
            }
            EmojiSection.BODY -> {
                bodySymptoms = if (selected) bodySymptoms + label else bodySymptoms - label
            }
            EmojiSection.ACTIVITY -> {
                // Unlike the sets, the list keeps duplicates: selecting one label twice adds it
                // twice, and one deselect removes only the first copy.
                activities = if (selected) activities + label else activities - label
            }
            else -> {}
        }
    }

    fun updateDaysUntilPeriod(selectedDate: Date) {
        // Whole days between the current time and selectedDate, with no sign: a past date counts too.
        daysUntilPeriod = countUnitsBetween(Date(), selectedDate)
    }
}
