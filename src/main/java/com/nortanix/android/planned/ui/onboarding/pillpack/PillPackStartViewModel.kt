package com.nortanix.android.planned.ui.onboarding.pillpack

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider

/**
 * Start date of the current pack, as [PillStartDateViewModel] keeps it.
 */
class PillPackStartViewModel(
    onboardingRepository: OnboardingRepository,
    resourceProvider: ResourceProvider
) : PillStartDateViewModel(onboardingRepository, resourceProvider)
