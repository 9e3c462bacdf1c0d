package com.nortanix.android.planned.ui.onboarding.pillpack

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider

/**
 * Break plan of the pack, as [BreakScheduleViewModel] keeps it.
 */
class PillPackPlanViewModel(
    onboardingRepository: OnboardingRepository,
    resourceProvider: ResourceProvider
) : BreakScheduleViewModel(onboardingRepository, resourceProvider)
