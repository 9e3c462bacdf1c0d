/*
 * Turns a Koin scope into an IudDateViewModel by fetching the OnboardingRepository and
 * ResourceProvider it needs and passing them by name.
 */
package com.nortanix.android.planned.di

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import com.nortanix.android.planned.ui.onboarding.iud.IudDateViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object IudDateViewModelDefinition : (Scope, ParametersHolder) -> IudDateViewModel {
    /**
     * The params argument is accepted but unused.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = IudDateViewModel(
        repository = scope.get<OnboardingRepository>(),
        stringUtils = scope.get<ResourceProvider>(),
    )
}
