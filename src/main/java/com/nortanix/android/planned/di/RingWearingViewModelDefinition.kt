/*
 * Supplies Koin with a RingWearingViewModel built from the calling scope's OnboardingRepository
 * and ResourceProvider.
 */
package com.nortanix.android.planned.di

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import com.nortanix.android.planned.ui.onboarding.ring.RingWearingViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RingWearingViewModelDefinition : (Scope, ParametersHolder) -> RingWearingViewModel {
    /**
     * Unregistered types make scope.get throw before construction; params is not used.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = RingWearingViewModel(
        repository = scope.get<OnboardingRepository>(),
        stringUtils = scope.get<ResourceProvider>(),
    )
}
