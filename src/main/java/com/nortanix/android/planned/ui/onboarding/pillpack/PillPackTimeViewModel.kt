package com.nortanix.android.planned.ui.onboarding.pillpack

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider

/**
 * Daily pill time of the pack, as [PillReminderTimeViewModel] keeps it.
 */
class PillPackTimeViewModel(
    onboardingRepository: OnboardingRepository,
    resourceProvider: ResourceProvider
) : PillReminderTimeViewModel(onboardingRepository, resourceProvider)
