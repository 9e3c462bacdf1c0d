/*
 * Constructs a RingPlacedDateViewModel for Koin, resolving the OnboardingRepository and
 * ResourceProvider it depends on from the given scope.
 */
package com.nortanix.android.planned.di

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import com.nortanix.android.planned.ui.onboarding.ring.RingPlacedDateViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RingPlacedDateViewModelDefinition : (Scope, ParametersHolder) -> RingPlacedDateViewModel {
    /**
     * Both lookups happen on each call, and params has no effect.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = RingPlacedDateViewModel(
        repository = scope.get<OnboardingRepository>(),
        stringUtils = scope.get<ResourceProvider>(),
    )
}
