package com.nortanix.android.planned.ui.onboarding.pillpack

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider

/**
 * Daily pill time, as [PillReminderTimeViewModel] keeps it.
 */
class PillTimeViewModel(
    onboardingRepository: OnboardingRepository,
    resourceProvider: ResourceProvider
) : PillReminderTimeViewModel(onboardingRepository, resourceProvider)
