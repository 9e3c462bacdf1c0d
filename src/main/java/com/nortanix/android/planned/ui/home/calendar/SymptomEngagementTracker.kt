/*
 * Sends engagement events for symptoms that fall outside a fixed set of known emoji types. track
 * checks one FeelingItem and fires the home event. invoke checks a list of emoji strings and fires
 * the period event. Both compare against the shared companion list.
 */
package com.nortanix.android.planned.ui.home.calendar

import app.analytics.AnalyticsEvent
import app.analytics.ApptentiveEngager
import app.util.async.ResultAction
import com.nortanix.android.planned.model.view.calendar.EmojiType

class SymptomEngagementTracker(
        private val engageEventUseCase: ApptentiveEngager
) : ResultAction<List<String>, Unit> {

    fun track(model: CalendarAdapter.FeelingItem) {
        val emoji = model.symptom ?: return
        // An item with no symptom, or a key that fromValue does not resolve, sends no event.
        val emojiType = EmojiType.fromValue(emoji.key) ?: return

        if (!knownEmojiTypes.contains(emojiType)) {
            engageEventUseCase.engage(AnalyticsEvent.HomeEvent.HomeSubmitActionsEvent)
        }
    }

    override fun invoke(parameters: List<String>) {
        val existingEmojis = knownEmojiTypes.map { it.emoji }
        // Fires only when no string matches a known emoji. For example, two unmatched strings fire
        // the event, but a list with even one known emoji does not.
        if (parameters.intersect(existingEmojis).isEmpty()) {
            engageEventUseCase.engage(AnalyticsEvent.PeriodEvent.PeriodSubmitActionsEvent)
        }
    }

    companion object {
        private val knownEmojiTypes = listOf(
                EmojiType.SICK, EmojiType.SAD, EmojiType.ANXIOUS,
                EmojiType.STRESSED, EmojiType.ANNOYED,

                EmojiType.DIARRHEA, EmojiType.BACK_PAIN, EmojiType.TIRED,
                EmojiType.STOMACH_ACHE, EmojiType.CRAMPS, EmojiType.HEADACHE,
                EmojiType.CONSTIPATED, EmojiType.COULD_NOT_SLEEP)
    }

}
