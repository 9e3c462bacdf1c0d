/*
 * Screen view events, given as the first argument of logSettingEvent together with a
 * SettingProperty.
 */
package app.analytics.events

enum class ScreenViewEvent(eventName: String) {
    PROFILE_VIEWED("Profile Viewed"),
    EDIT_PERIOD_VIEWED("Edit Period Viewed"),
    EDIT_BIRTH_CONTROL_VIEWED("Edit Birth Control Viewed"),
    EDIT_REMINDERS_VIEWED("Edit Reminders Viewed"),
    EDIT_CHECKINS("Edit Checkins"),
    TRACKING_PERIOD_VIEWED("Tracking period viewed")
}
