/*
 * Analytics events for marks put on the calendar: periods, missed methods, unprotected days,
 * removals, and the calendar marks for the pill, patch, ring, shot, IUD and implant.
 */
package app.analytics.events

enum class CalendarMarkedEvent(label: String) {
    PERIOD_MARKED("Period Marked"),
    MISSED_METHOD_MARKED("Missed Method Marked"),
    UNPROTECTED_MARKED("Unprotected Marked"),
    REMOVAL_MARKED("Removal Marked"),
    PILL_CALENDAR_MARKED("Pill Calendar Marked"),
    PATCH_CALENDAR_MARKED("Patch Calendar Marked"),
    RING_CALENDAR_MARKED("Ring Calendar Marked"),
    SHOT_CALENDAR_MARKED("Shot Calendar Marked"),
    IUD_CALENDAR_MARKED("IUD Calendar Marked"),
    IMPLANT_CALENDAR_MARKED("Implant Calendar Marked")
}
