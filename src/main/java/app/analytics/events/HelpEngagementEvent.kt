/*
 * Help engagement events, taken as the first argument of logHelpEvent.
 */
package app.analytics.events

enum class HelpEngagementEvent(eventName: String) {
    MODULES_ENGAGED("Modules Engaged"),
    FAQ_PAGE_ENGAGED("FAQ Page Engaged")
}
