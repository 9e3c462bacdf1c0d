package com.nortanix.android.planned.ui.onboarding.pillpack

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider

/**
 * Week and day of the pack today, as [PillWeekDayViewModel] keeps them.
 */
class PillPackDayViewModel(
    onboardingRepository: OnboardingRepository,
    resourceProvider: ResourceProvider
) : PillWeekDayViewModel(onboardingRepository, resourceProvider)
