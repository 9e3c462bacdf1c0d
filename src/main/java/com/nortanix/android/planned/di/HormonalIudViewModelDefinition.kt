/*
 * Resolves an OnboardingRepository and a ResourceProvider from the given Koin scope and wraps them
 * in a new HormonalIudViewModel.
 */
package com.nortanix.android.planned.di

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import com.nortanix.android.planned.ui.onboarding.iud.HormonalIudViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HormonalIudViewModelDefinition : (Scope, ParametersHolder) -> HormonalIudViewModel {
    /**
     * scope.get throws if either type lacks a definition.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = HormonalIudViewModel(
        repository = scope.get<OnboardingRepository>(),
        stringUtils = scope.get<ResourceProvider>(),
    )
}
