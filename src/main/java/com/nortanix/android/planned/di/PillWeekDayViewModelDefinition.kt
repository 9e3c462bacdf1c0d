/*
 * Builds a PillWeekDayViewModel for Koin, passing the scope's OnboardingRepository as repository
 * and its ResourceProvider as stringUtils.
 */
package com.nortanix.android.planned.di

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import com.nortanix.android.planned.ui.onboarding.pillpack.PillWeekDayViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PillWeekDayViewModelDefinition : (Scope, ParametersHolder) -> PillWeekDayViewModel {
    /**
     * The ParametersHolder argument is never read, so callers cannot override either dependency.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = PillWeekDayViewModel(
        repository = scope.get<OnboardingRepository>(),
        stringUtils = scope.get<ResourceProvider>(),
    )
}
