/*
 * Builds a fixed, in-code list of DebugReminder entries, one per listed ReminderType, each with
 * its last two arguments left null. Nothing is read from storage or settings, so every call
 * returns a new list with the same 57 entries in the same order. Adding or removing a reminder
 * type for debugging means editing the sequence below.
 */
package app.debug

import com.nortanix.android.planned.model.reminder.ReminderType
import com.nortanix.android.planned.utils.debug.DebugReminders.DebugReminder

/**
 * Default implementation of [DebugReminderProvider]
 */
class DefaultDebugReminderProvider: DebugReminderProvider {

    /**
     * Compiles a list of [DebugReminder] for the listed reminder types
     */
    override fun getReminders(): List<DebugReminder> {
        // A mutable list is filled in place with += and returned as the same object, which callers
        // see only through the List type.
        val reminders = mutableListOf<DebugReminder>()
        // The first block holds the nine C-suffixed types, ordered alphabetically by the word
        // after REM_. Every later block follows the same order.
        reminders += DebugReminder(ReminderType.REM_GENERAL_C3, null, null)
        reminders += DebugReminder(ReminderType.REM_IMPLANT_C2, null, null)
        reminders += DebugReminder(ReminderType.REM_IUD_C2, null, null)
        reminders += DebugReminder(ReminderType.REM_PATCH_C2, null, null)
        reminders += DebugReminder(ReminderType.REM_PERIOD_C1, null, null)
        reminders += DebugReminder(ReminderType.REM_PILL_C2, null, null)
        reminders += DebugReminder(ReminderType.REM_POSTPERIOD_C1, null, null)
        reminders += DebugReminder(ReminderType.REM_RING_C2, null, null)
        reminders += DebugReminder(ReminderType.REM_SHOT_C2, null, null)
        // Eighteen E-suffixed types follow, with the numbered variants of each name in ascending
        // order, for example PILL_E1 through PILL_E5.
        reminders += DebugReminder(ReminderType.REM_IMPLANT_E1, null, null)
        reminders += DebugReminder(ReminderType.REM_IMPLANT_E2, null, null)
        reminders += DebugReminder(ReminderType.REM_IUD_E1, null, null)
        reminders += DebugReminder(ReminderType.REM_IUD_E2, null, null)
        reminders += DebugReminder(ReminderType.REM_PATCH_E1, null, null)
        reminders += DebugReminder(ReminderType.REM_PATCH_E2, null, null)
        reminders += DebugReminder(ReminderType.REM_PATCH_E3, null, null)
        reminders += DebugReminder(ReminderType.REM_PERIOD_E1, null, null)
        reminders += DebugReminder(ReminderType.REM_PILL_E1, null, null)
        reminders += DebugReminder(ReminderType.REM_PILL_E2, null, null)
        reminders += DebugReminder(ReminderType.REM_PILL_E3, null, null)
        reminders += DebugReminder(ReminderType.REM_PILL_E4, null, null)
        reminders += DebugReminder(ReminderType.REM_PILL_E5, null, null)
        reminders += DebugReminder(ReminderType.REM_RING_E1, null, null)
        reminders += DebugReminder(ReminderType.REM_RING_E2, null, null)
        reminders += DebugReminder(ReminderType.REM_RING_E3, null, null)
        reminders += DebugReminder(ReminderType.REM_SHOT_E1, null, null)
        reminders += DebugReminder(ReminderType.REM_SHOT_E2, null, null)
        // Fifteen H-suffixed types, two per name except PATCH, which has three.
        reminders += DebugReminder(ReminderType.REM_IMPLANT_H1, null, null)
        reminders += DebugReminder(ReminderType.REM_IMPLANT_H2, null, null)
        reminders += DebugReminder(ReminderType.REM_IUD_H1, null, null)
        reminders += DebugReminder(ReminderType.REM_IUD_H2, null, null)
        reminders += DebugReminder(ReminderType.REM_PATCH_H1, null, null)
        reminders += DebugReminder(ReminderType.REM_PATCH_H2, null, null)
        reminders += DebugReminder(ReminderType.REM_PATCH_H3, null, null)
        reminders += DebugReminder(ReminderType.REM_PERIOD_H1, null, null)
        reminders += DebugReminder(ReminderType.REM_PERIOD_H2, null, null)
        reminders += DebugReminder(ReminderType.REM_PILL_H1, null, null)
        reminders += DebugReminder(ReminderType.REM_PILL_H2, null, null)
        reminders += DebugReminder(ReminderType.REM_RING_H1, null, null)
        reminders += DebugReminder(ReminderType.REM_RING_H2, null, null)
        reminders += DebugReminder(ReminderType.REM_SHOT_H1, null, null)
        reminders += DebugReminder(ReminderType.REM_SHOT_H2, null, null)
        // Eleven MM-suffixed types; PERIOD has no entry in this block.
        reminders += DebugReminder(ReminderType.REM_IMPLANT_MM1, null, null)
        reminders += DebugReminder(ReminderType.REM_IUD_MM1, null, null)
        reminders += DebugReminder(ReminderType.REM_PATCH_MM1, null, null)
        reminders += DebugReminder(ReminderType.REM_PATCH_MM2, null, null)
        reminders += DebugReminder(ReminderType.REM_PILL_MM1, null, null)
        reminders += DebugReminder(ReminderType.REM_PILL_MM2, null, null)
        reminders += DebugReminder(ReminderType.REM_PILL_MM3, null, null)
        reminders += DebugReminder(ReminderType.REM_RING_MM1, null, null)
        reminders += DebugReminder(ReminderType.REM_RING_MM2, null, null)
        reminders += DebugReminder(ReminderType.REM_RING_MM3, null, null)
        reminders += DebugReminder(ReminderType.REM_SHOT_MM1, null, null)
        // The last four types carry the W1 suffix, for IMPLANT, IUD, PERIOD and SHOT only.
        reminders += DebugReminder(ReminderType.REM_IMPLANT_W1, null, null)
        reminders += DebugReminder(ReminderType.REM_IUD_W1, null, null)
        reminders += DebugReminder(ReminderType.REM_PERIOD_W1, null, null)
        reminders += DebugReminder(ReminderType.REM_SHOT_W1, null, null)
        // The result totals 57 entries (9 + 18 + 15 + 11 + 4); a type missing from these blocks
        // never appears in it.
        return reminders
    }
}
