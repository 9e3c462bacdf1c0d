/*
 * Resolves OnboardingRepository and ResourceProvider from the calling Koin scope and constructs a
 * PillPackTimeViewModel with them.
 */
package com.nortanix.android.planned.di

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import com.nortanix.android.planned.ui.onboarding.pillpack.PillPackTimeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PillPackTimeViewModelDefinition : (Scope, ParametersHolder) -> PillPackTimeViewModel {
    /**
     * params is unused; resolution fails with an exception if either dependency is unregistered.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = PillPackTimeViewModel(
        onboardingRepository = scope.get<OnboardingRepository>(),
        resourceProvider = scope.get<ResourceProvider>(),
    )
}
