/*
 * Creates a PillPackStartViewModel for Koin from two scope lookups, an OnboardingRepository and a
 * ResourceProvider.
 */
package com.nortanix.android.planned.di

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import com.nortanix.android.planned.ui.onboarding.pillpack.PillPackStartViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PillPackStartViewModelDefinition : (Scope, ParametersHolder) -> PillPackStartViewModel {
    /**
     * Arguments in params are ignored, so every instance from this definition is wired only from
     * the scope.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = PillPackStartViewModel(
        onboardingRepository = scope.get<OnboardingRepository>(),
        resourceProvider = scope.get<ResourceProvider>(),
    )
}
