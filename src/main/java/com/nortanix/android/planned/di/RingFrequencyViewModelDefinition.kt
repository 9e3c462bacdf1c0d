/*
 * Wires a RingFrequencyViewModel for Koin by looking up its OnboardingRepository and
 * ResourceProvider in the supplied scope.
 */
package com.nortanix.android.planned.di

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import com.nortanix.android.planned.ui.onboarding.ring.RingFrequencyViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RingFrequencyViewModelDefinition : (Scope, ParametersHolder) -> RingFrequencyViewModel {
    /**
     * Only the scope supplies dependencies; params is accepted to fit the function type but never
     * read.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = RingFrequencyViewModel(
        repository = scope.get<OnboardingRepository>(),
        stringUtils = scope.get<ResourceProvider>(),
    )
}
