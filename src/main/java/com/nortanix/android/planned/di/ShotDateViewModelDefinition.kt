/*
 * Resolves the OnboardingRepository and ResourceProvider from a Koin scope and returns a new
 * ShotDateViewModel built from them.
 */
package com.nortanix.android.planned.di

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import com.nortanix.android.planned.ui.onboarding.shotdate.ShotDateViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ShotDateViewModelDefinition : (Scope, ParametersHolder) -> ShotDateViewModel {
    /**
     * The ParametersHolder is part of the signature only.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = ShotDateViewModel(
        repository = scope.get<OnboardingRepository>(),
        stringUtils = scope.get<ResourceProvider>(),
    )
}
