/*
 * Creates a RingDayViewModel for Koin from an OnboardingRepository and a ResourceProvider found in
 * the scope it receives.
 */
package com.nortanix.android.planned.di

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import com.nortanix.android.planned.ui.onboarding.ring.RingDayViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RingDayViewModelDefinition : (Scope, ParametersHolder) -> RingDayViewModel {
    /**
     * params is ignored; scope.get throws on a missing definition.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = RingDayViewModel(
        repository = scope.get<OnboardingRepository>(),
        stringUtils = scope.get<ResourceProvider>(),
    )
}
