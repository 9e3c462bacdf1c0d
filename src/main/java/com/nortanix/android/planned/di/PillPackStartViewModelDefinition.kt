package com.nortanix.android.planned.di

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import com.nortanix.android.planned.ui.onboarding.pillpack.PillPackStartViewModel
import k.b.b.i.a as ParametersHolder
import k.b.b.l.a as Scope

/**
 * Builds a PillPackStartViewModel from the given scope on each call; params is never read, so
 * OnboardingRepository and ResourceProvider must be registered.
 */
internal object PillPackStartViewModelDefinition : (Scope, ParametersHolder) -> PillPackStartViewModel {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = PillPackStartViewModel(
        onboardingRepository = scope.get<OnboardingRepository>(),
        resourceProvider = scope.get<ResourceProvider>(),
    )
}
