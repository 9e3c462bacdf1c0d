/*
 * Names analytics events for viewing the actions of a tracked item: the pill, patch, ring, shot,
 * implant and IUD methods, or period, activity, mood and body entries.
 */
package app.analytics.events

enum class ActionsViewedEvent(label: String) {
    PILL_ACTIONS_VIEWED("Pill Actions Viewed"),
    PATCH_ACTIONS_VIEWED("Patch Actions Viewed"),
    RING_ACTIONS_VIEWED("Ring Actions Viewed"),
    SHOT_ACTIONS_VIEWED("Shot Actions Viewed"),
    IMPLANT_ACTIONS_VIEWED("Implant Actions Viewed"),
    IUD_ACTIONS_VIEWED("IUD Actions Viewed"),
    PERIOD_ACTIONS_VIEWED("Period Actions Viewed"),
    ACTIVITY_ACTIONS_VIEWED("Activity Actions Viewed"),
    MOOD_ACTIONS_VIEWED("Mood Actions Viewed"),
    BODY_ACTIONS_VIEWED("Body Actions Viewed"),
}
