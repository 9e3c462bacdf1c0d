/*
 * Constructs a DayOfMonthViewModel for Koin using an OnboardingRepository and a ResourceProvider
 * resolved from the supplied scope.
 */
package com.nortanix.android.planned.di

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import com.nortanix.android.planned.ui.onboarding.ring.DayOfMonthViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DayOfMonthViewModelDefinition : (Scope, ParametersHolder) -> DayOfMonthViewModel {
    /**
     * Both lookups run on every invoke; params plays no part.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = DayOfMonthViewModel(
        repository = scope.get<OnboardingRepository>(),
        stringUtils = scope.get<ResourceProvider>(),
    )
}
