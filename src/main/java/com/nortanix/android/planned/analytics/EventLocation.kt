/*
 * A fixed set of analytics event locations. Being sealed with object cases, each location is a
 * singleton, and a when over them can be exhaustive without an else branch.
 */
package com.nortanix.android.planned.analytics

/**
 * Each name is the text sent as the event location, so renaming one changes the reported values.
 */
sealed class EventLocation(val name: String) {
    object OnboardingCategory : EventLocation("Onboarding")
    object ProfileCategory : EventLocation("Profile")
    object HomeCategory : EventLocation("Home")
    object ResourcesCategory : EventLocation("Resources")
    object CalendarCategory : EventLocation("Calendar")
}
