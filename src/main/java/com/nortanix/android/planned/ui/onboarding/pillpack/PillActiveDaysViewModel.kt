package com.nortanix.android.planned.ui.onboarding.pillpack

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider

/**
 * Pill and placebo counts of the pack, as [PillCountViewModel] keeps them.
 */
class PillActiveDaysViewModel(
    onboardingRepository: OnboardingRepository,
    resourceProvider: ResourceProvider
) : PillCountViewModel(onboardingRepository, resourceProvider)
