package com.nortanix.android.planned.analytics

/**
 * Each category has a private constructor and one shared instance, so the same category always
 * refers to the same object.
 */
sealed class EventCategory(val name: String) {

    /**
     * The name string is the category label; renaming it changes the label carried by events.
     */
    class AccountCategory private constructor() : EventCategory("Account") {
        companion object {
            val instance = AccountCategory()
        }
    }

    class AccountCreationCategory private constructor() : EventCategory("Account creation") {
        companion object {
            val instance = AccountCreationCategory()
        }
    }

    class OnboardingCategory private constructor() : EventCategory("Onboarding") {

        companion object {
            val instance = OnboardingCategory()
        }
    }

    class HomeCategory private constructor() : EventCategory("Home") {
        companion object {
            val instance = HomeCategory()
        }
    }

    class GeneralCategory private constructor() : EventCategory("General") {
        companion object {
            val instance = GeneralCategory()
        }
    }

    class CalendarCategory private constructor() : EventCategory("Calendar") {
        companion object {
            val instance = CalendarCategory()
        }
    }

    class ResourcesCategory private constructor() : EventCategory("Resources") {
        companion object {
            val instance = ResourcesCategory()
        }
    }

    class ProfileCategory private constructor() : EventCategory("Profile") {
        companion object {
            val instance = ProfileCategory()
        }
    }
}
