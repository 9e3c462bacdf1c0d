package com.nortanix.android.planned.analytics

/**
 * Each name is the text sent as the event location, so renaming one changes the reported values.
 */
sealed class EventCategory2(val name: String) {
    object OnboardingCategory : EventCategory2("Onboarding")
    object ProfileCategory : EventCategory2("Profile")
    object HomeCategory : EventCategory2("Home")
    object ResourcesCategory : EventCategory2("Resources")
    object CalendarCategory : EventCategory2("Calendar")
}
