/*
 * Lists the marker kinds a calendar day can carry, each tied to a lowercase string key, and maps
 * such a key back to its constant. CalendarDayView keeps a list of these per day, so one day may
 * hold several markers at once.
 */
package com.nortanix.android.planned.model.view.calendar

enum class CalendarDayEvent(val event: String) {
    TODAY("today"),
    SELECTED_DAY("selected_day"),
    NORMAL_DAY("normal_day"),

    TAKEN("taken"), // this day past
    TAKEN_LOGGED("taken_logged"),
    UPCOMING_EVENT("upcoming_event"),
    UPCOMING_EVENT_LOGGED("upcoming_event_logged"),
    MISSED("missed"),
    CHANGE_DIFFERENT_BC("change_different_bc"),
    CHANGE_BC_AND_TAKEN("change_bc_and_taken"),

    // special cases
    BC_WINDOW("bc_window"),
    BC_WINDOW_LOGGED("bc_window_logged"),
    UPCOMING_FERTILE_WINDOW("upcoming_fertile_window"),
    UPCOMING_FERTILE_WINDOW_LOGGED("upcoming_fertile_window_logged"), // for nfp
    UPCOMING_WITH_MISSED("upcoming_with_missed"), // MISSED / UPCOMING_WITH_MISSED
    ACTIVE_DOUBLE_PILL("active_double_pill"),

    // period NOT fertile
    PERIOD_RANGE("period_range"),
    PERIOD_RANGE_LOGGED("period_range_logged"),
    UPCOMING_PERIOD("upcoming_period"),
    UPCOMING_PERIOD_LOGGED("upcoming_period_logged"), // for nfp
    // Period & fertile
    UPCOMING_PERIOD_FERTILE("upcoming_period_fertile"),
    NO_BLEEDING("no_bleeding"),
    PERIOD_FERTILE_SYMPTOM("period_fertile_symptom"),
    BLEEDING_OUTSIDE_PERIOD_RANGE("bleeding_outside_period_range"),
    PERIOD_FERTILE("period_fertile"),
    PERIOD_SPOTING("period_spoting"),

    // no pregnant state
    PERIOD_ONLY_USER_FERTILE_RANGE("fertile"),
    PERIOD_ONLY_USER_FERTILE_RANGE_LOGGED("fertile_logged"),
    BC_USER_UNPROTECTED_RANGE("unprotected"),
    PERIOD_ENDED("period_ended"),

    SYMPTOM("symptom"),
    PLACEBO("placebo"),
    BREAK_WEEK("break_week"),
    UNPROTECTED_TWO_DAYS("unprotected_2_days"),
    UNPROTECTED_SEVEN_DAYS("unprotected_7_days"),
    VIRTUAL_MISSED("virtual_missed"),
    SKIP_BREAK("skip_break");

    companion object {
        fun fromValue(v: String?): CalendarDayEvent? {
            // Rebuilds the key-to-constant map on every call; a null or unknown key yields null
            // rather than throwing.
            return values().associateBy {it.event}[v]
        }
    }
}
