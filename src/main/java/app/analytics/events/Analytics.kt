/*
 * Turns app actions into analytics payloads. Each log method takes an event enum, a property enum
 * and a value, then hands the property's key string and the value to putProperty. putProperty
 * wraps them in a new single-entry JSONObject and swallows any JSONException. logEmojiAction sits
 * in front of logActionEvent: it translates a tapped emoji string into an ActionsViewedEvent
 * category and a DailyLogTag, and sends the calendar's day of month as the value. The increment
 * methods route enum keys into incrementNamedProperty, which builds an Identify that adds 1.
 * Everything lives in the companion object and no call keeps state between calls, so the methods
 * can be called in any order.
 */
package app.analytics.events

import com.amplitude.api.Identify
import com.nortanix.android.planned.model.view.calendar.EmojiType

import java.util.Calendar

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no instance members; every method is reached through the companion as
 * Analytics.methodName, with no instance needed.
 */
class Analytics {
    companion object {
        // Builds a one-entry JSON object; the object is not used afterwards.
        private fun putProperty(property: String, value: Any?) {
            val props = JSONObject()

            // JSONObject.put rejects a non-finite number with JSONException, so logValueEvent(...,
            // Double.NaN) ends here and is dropped without any signal to the caller. A null key
            // cannot occur because the parameter is a non-null String.
            try {
                // With org.json, a null value removes the key instead of storing it, so
                // putProperty(x, null) would leave props empty; the seven log methods below all
                // take a non-null Any.
                props.put(property, value)
            } catch (ignored: JSONException) {
            }
        }

        /**
         * Compares type against each EmojiType's emoji string in the order written, and only the
         * first equal branch runs. If two EmojiType entries ever shared an emoji, only the earlier
         * branch could fire. There is no else branch, so a string that matches none of the 53
         * branches logs nothing and throws nothing. The value sent is only the day number, so a
         * Calendar on 14 March and one on 14 June both send 14; month and year are not carried.
         */
        fun logEmojiAction(type: String, calendarInstance: Calendar) {
            // Every branch reads Calendar.DAY_OF_MONTH at call time in the calendar's own time
            // zone, giving a value from 1 to 31.
            when (type) {
                // The three pill emojis (new pack, double, missed) share PILL_ACTIONS_VIEWED and
                // differ only in the tag. For example, the NEW_PILL_PACK emoji on a calendar set
                // to the 3rd becomes logActionEvent(PILL_ACTIONS_VIEWED, NEW_PILL_PACK_SELECTED,
                // 3). That call ends as putProperty(NEW_PILL_PACK_SELECTED.eventName, 3).
                EmojiType.NEW_PILL_PACK.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.PILL_ACTIONS_VIEWED,
                        DailyLogTag.NEW_PILL_PACK_SELECTED,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.DOUBLE_PILL.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.PILL_ACTIONS_VIEWED,
                        DailyLogTag.PILL_DOUBLED,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.MISSED_PILL.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.PILL_ACTIONS_VIEWED,
                        DailyLogTag.MISSED_PILL,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                // The two patch emojis share PATCH_ACTIONS_VIEWED.
                EmojiType.NEW_PATCH.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.PATCH_ACTIONS_VIEWED,
                        DailyLogTag.NEW_PATCH_SELECTED,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.NO_PATCH.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.PATCH_ACTIONS_VIEWED,
                        DailyLogTag.NO_PATCH_WORN,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                // The two ring emojis share RING_ACTIONS_VIEWED.
                EmojiType.NEW_RING.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.RING_ACTIONS_VIEWED,
                        DailyLogTag.NEW_RING_REMOVED,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.NO_RING.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.RING_ACTIONS_VIEWED,
                        DailyLogTag.NO_RING_WORN,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                // NEW_SHOT is the only emoji reported under SHOT_ACTIONS_VIEWED.
                EmojiType.NEW_SHOT.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.SHOT_ACTIONS_VIEWED,
                        DailyLogTag.NEW_SHOT_SELECTED,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                // The new and removed implant emojis share IMPLANT_ACTIONS_VIEWED.
                EmojiType.NEW_IMPLANT.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.IMPLANT_ACTIONS_VIEWED,
                        DailyLogTag.NEW_IMPLANT_SELECTED,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.REMOVED_IMPLANT.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.IMPLANT_ACTIONS_VIEWED,
                        DailyLogTag.IMPLANT_REMOVED,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                // The new and removed IUD emojis share IUD_ACTIONS_VIEWED.
                EmojiType.NEW_IUD.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.IUD_ACTIONS_VIEWED,
                        DailyLogTag.NEW_IUD_SELECTED,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.REMOVED_IUD.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.IUD_ACTIONS_VIEWED,
                        DailyLogTag.IUD_REMOVED,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                // The five flow levels LIGHT, MEDIUM, HEAVY, NO_BLEEDING and SPOTTING share
                // PERIOD_ACTIONS_VIEWED. SPOTTING is sent with the SPOTTING_BLEEDING tag, so the
                // tag name does not always equal the emoji name.
                EmojiType.LIGHT.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.PERIOD_ACTIONS_VIEWED,
                        DailyLogTag.LIGHT_BLEEDING,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.MEDIUM.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.PERIOD_ACTIONS_VIEWED,
                        DailyLogTag.MEDIUM_BLEEDING,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.HEAVY.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.PERIOD_ACTIONS_VIEWED,
                        DailyLogTag.HEAVY_BLEEDING,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.NO_BLEEDING.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.PERIOD_ACTIONS_VIEWED,
                        DailyLogTag.NO_BLEEDING,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.SPOTTING.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.PERIOD_ACTIONS_VIEWED,
                        DailyLogTag.SPOTTING_BLEEDING,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                // The twelve entries from SLEPT_WELL to DOCTOR_APPT share ACTIVITY_ACTIONS_VIEWED.
                // The two HAD_ emojis map to tags without that prefix, so a search by emoji name
                // alone will not find their tags.
                EmojiType.SLEPT_WELL.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.ACTIVITY_ACTIONS_VIEWED,
                        DailyLogTag.SLEPT_WELL,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.ATE_JUNK.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.ACTIVITY_ACTIONS_VIEWED,
                        DailyLogTag.ATE_JUNK,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.ATE_HEALTHY.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.ACTIVITY_ACTIONS_VIEWED,
                        DailyLogTag.ATE_HEALTHY,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.COULD_NOT_SLEEP.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.ACTIVITY_ACTIONS_VIEWED,
                        DailyLogTag.COULD_NOT_SLEEP,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.HAD_UNPROTECTED_SEX.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.ACTIVITY_ACTIONS_VIEWED,
                        DailyLogTag.UNPROTECTED_SEX,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.HAD_PROTECTED_SEX.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.ACTIVITY_ACTIONS_VIEWED,
                        DailyLogTag.PROTECTED_SEX,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.EXERCISED.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.ACTIVITY_ACTIONS_VIEWED,
                        DailyLogTag.EXERCISED,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.SICK.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.ACTIVITY_ACTIONS_VIEWED,
                        DailyLogTag.SICK,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.MASTURBATED.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.ACTIVITY_ACTIONS_VIEWED,
                        DailyLogTag.MASTURBATED,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.TRAVELED.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.ACTIVITY_ACTIONS_VIEWED,
                        DailyLogTag.TRAVELED,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.SELF_CARE.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.ACTIVITY_ACTIONS_VIEWED,
                        DailyLogTag.SELF_CARE,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.DOCTOR_APPT.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.ACTIVITY_ACTIONS_VIEWED,
                        DailyLogTag.DOCTOR_APPT,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                // The twelve moods from FINE to EXCITED share MOOD_ACTIONS_VIEWED; adding a mood
                // emoji needs a branch here, or it falls through and logs nothing.
                EmojiType.FINE.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.MOOD_ACTIONS_VIEWED,
                        DailyLogTag.FINE,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.ANXIOUS.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.MOOD_ACTIONS_VIEWED,
                        DailyLogTag.ANXIOUS,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.SAD.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.MOOD_ACTIONS_VIEWED,
                        DailyLogTag.SAD,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.BLAH.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.MOOD_ACTIONS_VIEWED,
                        DailyLogTag.BLAH,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.HAPPY.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.MOOD_ACTIONS_VIEWED,
                        DailyLogTag.HAPPY,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.STRESSED.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.MOOD_ACTIONS_VIEWED,
                        DailyLogTag.STRESSED,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.ANNOYED.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.MOOD_ACTIONS_VIEWED,
                        DailyLogTag.ANNOYED,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.EMOTIONAL.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.MOOD_ACTIONS_VIEWED,
                        DailyLogTag.EMOTIONAL,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.HORNY.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.MOOD_ACTIONS_VIEWED,
                        DailyLogTag.HORNY,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.MOTIVATED.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.MOOD_ACTIONS_VIEWED,
                        DailyLogTag.MOTIVATED,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.SOCIAL.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.MOOD_ACTIONS_VIEWED,
                        DailyLogTag.SOCIAL,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.EXCITED.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.MOOD_ACTIONS_VIEWED,
                        DailyLogTag.EXCITED,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                // The twelve entries from TIRED to CONSTIPATED share BODY_ACTIONS_VIEWED, and each
                // tag name matches its emoji name.
                EmojiType.TIRED.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.BODY_ACTIONS_VIEWED,
                        DailyLogTag.TIRED,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.STOMACH_ACHE.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.BODY_ACTIONS_VIEWED,
                        DailyLogTag.STOMACH_ACHE,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.CRAMPS.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.BODY_ACTIONS_VIEWED,
                        DailyLogTag.CRAMPS,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.BACK_PAIN.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.BODY_ACTIONS_VIEWED,
                        DailyLogTag.BACK_PAIN,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.TENDER_BREASTS.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.BODY_ACTIONS_VIEWED,
                        DailyLogTag.TENDER_BREASTS,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.HUNGRY.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.BODY_ACTIONS_VIEWED,
                        DailyLogTag.HUNGRY,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.ACNE.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.BODY_ACTIONS_VIEWED,
                        DailyLogTag.ACNE,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.HEADACHE.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.BODY_ACTIONS_VIEWED,
                        DailyLogTag.HEADACHE,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.BLOATED.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.BODY_ACTIONS_VIEWED,
                        DailyLogTag.BLOATED,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.ENERGETIC.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.BODY_ACTIONS_VIEWED,
                        DailyLogTag.ENERGETIC,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.DIARRHEA.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.BODY_ACTIONS_VIEWED,
                        DailyLogTag.DIARRHEA,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
                EmojiType.CONSTIPATED.emoji -> {
                    logActionEvent(
                        ActionsViewedEvent.BODY_ACTIONS_VIEWED,
                        DailyLogTag.CONSTIPATED,
                        calendarInstance.get(Calendar.DAY_OF_MONTH)
                    )
                }
            }
        }

        /**
         * Uses the HomeEventParam's eventName as the user property name. incrementHelpProperty
         * does the same with HelpProperty.value, so both enums feed one shared set of names, and
         * equal strings from either would count toward the same property.
         */
        fun incrementUserProperty(property: HomeEventParam) {
            incrementNamedProperty(property.eventName)
        }

        /**
         * HelpProperty.value is passed unformatted, so TOTAL_FAQS_VIEWED_BY_CATEGORY arrives with
         * its %s placeholder still in the name. A per-category name has to be formatted first and
         * then given to incrementNamedProperty directly.
         */
        fun incrementHelpProperty(property: HelpProperty) {
            incrementNamedProperty(property.value)
        }

        /**
         * Identify().add is called with a delta of 1. The Identify object is created and then
         * dropped here without being passed to any client.
         */
        fun incrementNamedProperty(property: String) {
            Identify().add(property, 1)
        }

        /**
         * Only the property's eventName becomes the key, and the value is stored with its own
         * type: an Int stays a JSON number and a String stays JSON text. A NaN or infinite Double
         * is refused by put and dropped silently.
         */
        fun logValueEvent(event: AuthEvent, property: AuthCounterEvent, value: Any) {
            putProperty(property.eventName, value)
        }

        /**
         * Every logEmojiAction branch calls this with an Int day from 1 to 31, which put always
         * accepts. Direct callers may pass any non-null value, and the result is keyed by the
         * DailyLogTag's eventName.
         */
        fun logActionEvent(
            event: ActionsViewedEvent,
            property: DailyLogTag,
            value: Any
        ) {
            putProperty(property.eventName, value)
        }

        fun logStatusEvent(event: CalendarMarkedEvent, property: AutoGeneratedEvent, value: Any) {
            putProperty(property.eventName, value)
        }

        /**
         * Takes the same path as logValueEvent, keyed by the MissedEvent's eventName.
         */
        fun logFlowEvent(event: MethodMissedEvent, property: MissedEvent, value: Any) {
            putProperty(property.eventName, value)
        }

        /**
         * TrackingProperty exposes value rather than eventName, so the key is a string such as
         * account_created or IUD_brand, used in its exact case.
         */
        fun logOnboardingEvent(event: OnboardingEvent, property: TrackingProperty, value: Any) {
            putProperty(property.value, value)
        }

        /**
         * The key is SettingProperty.value, which may hold spaces and double quotes, as
         * USER_VIEW_BIRTH_CONTROL_EDIT does. JSONObject escapes the quotes when the object is
         * turned into text.
         */
        fun logSettingEvent(event: ScreenViewEvent, property: SettingProperty, value: Any) {
            putProperty(property.value, value)
        }

        /**
         * The key is HelpProperty.value exactly as stored, so the per-category FAQ entry reaches
         * the object with a literal %s in its key.
         */
        fun logHelpEvent(event: HelpEngagementEvent, property: HelpProperty, value: Any) {
            putProperty(property.value, value)
        }
    }
}
