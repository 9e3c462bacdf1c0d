/*
 * Creates a BreakWeekViewModel for Koin from the OnboardingRepository registered in the calling
 * scope; only that one dependency is resolved.
 */
package com.nortanix.android.planned.di

import app.data.onboarding.OnboardingRepository
import com.nortanix.android.planned.ui.onboarding.pillpack.BreakWeekViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BreakWeekViewModelDefinition : (Scope, ParametersHolder) -> BreakWeekViewModel {
    /**
     * params is not read.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = BreakWeekViewModel(
        repository = scope.get<OnboardingRepository>(),
    )
}
