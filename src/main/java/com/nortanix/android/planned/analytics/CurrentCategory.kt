package com.nortanix.android.planned.analytics

object CurrentCategory {
    var currentCategory: EventCategory2? = null
        private set

    /**
     * With no category set, or after it is set to null, the location reads as Onboarding.
     */
    fun getCategory(): EventCategory2 = currentCategory ?: EventCategory2.OnboardingCategory

    fun setCategory(category: EventCategory2?) {
        // Onboarding screens opened from the profile keep the profile as the location
        if (category == EventCategory2.OnboardingCategory && currentCategory == EventCategory2.ProfileCategory) {
            return
        }
        currentCategory = category
    }
}
