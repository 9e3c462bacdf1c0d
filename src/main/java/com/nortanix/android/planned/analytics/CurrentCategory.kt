package com.nortanix.android.planned.analytics

object CurrentCategory {
    var currentCategory: EventLocation? = null
        private set

    /**
     * With no category set, or after it is set to null, the location reads as Onboarding.
     */
    fun getCategory(): EventLocation = currentCategory ?: EventLocation.OnboardingCategory

    fun setCategory(category: EventLocation?) {
        // Onboarding screens opened from the profile keep the profile as the location
        if (category == EventLocation.OnboardingCategory && currentCategory == EventLocation.ProfileCategory) {
            return
        }
        currentCategory = category
    }
}
