/*
 * Builds a PillPackDayViewModel for Koin, pulling an OnboardingRepository and a ResourceProvider
 * from the scope and matching them to its named constructor parameters.
 */
package com.nortanix.android.planned.di

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import com.nortanix.android.planned.ui.onboarding.pillpack.PillPackDayViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PillPackDayViewModelDefinition : (Scope, ParametersHolder) -> PillPackDayViewModel {
    /**
     * params is left unread here.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = PillPackDayViewModel(
        onboardingRepository = scope.get<OnboardingRepository>(),
        resourceProvider = scope.get<ResourceProvider>(),
    )
}
