/*
 * Acts as the Koin definition function for PillPackTypeViewModel, filling its onboardingRepository
 * and resourceProvider parameters from the scope.
 */
package com.nortanix.android.planned.di

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import com.nortanix.android.planned.ui.onboarding.pillpack.PillPackTypeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PillPackTypeViewModelDefinition : (Scope, ParametersHolder) -> PillPackTypeViewModel {
    /**
     * Each invoke performs both lookups anew and ignores params.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = PillPackTypeViewModel(
        onboardingRepository = scope.get<OnboardingRepository>(),
        resourceProvider = scope.get<ResourceProvider>(),
    )
}
