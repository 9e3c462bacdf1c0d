package com.nortanix.android.planned.analytics

/**
 * Each category is an object, so the same category always refers to the same instance.
 */
sealed class EventCategory(val name: String) {

    /**
     * The name string is the category label; renaming it changes the label carried by events.
     */
    object AccountCategory : EventCategory("Account")

    object AccountCreationCategory : EventCategory("Account creation")

    object OnboardingCategory : EventCategory("Onboarding")

    object HomeCategory : EventCategory("Home")

    object GeneralCategory : EventCategory("General")

    object CalendarCategory : EventCategory("Calendar")

    object ResourcesCategory : EventCategory("Resources")

    object ProfileCategory : EventCategory("Profile")
}
