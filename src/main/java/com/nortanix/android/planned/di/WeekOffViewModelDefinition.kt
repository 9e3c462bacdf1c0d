/*
 * Gives Koin a function that builds a WeekOffViewModel from the OnboardingRepository and
 * ResourceProvider registered in the calling scope.
 */
package com.nortanix.android.planned.di

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import com.nortanix.android.planned.ui.onboarding.ring.WeekOffViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WeekOffViewModelDefinition : (Scope, ParametersHolder) -> WeekOffViewModel {
    /**
     * params is ignored, and a new view model is created on every invoke.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = WeekOffViewModel(
        repository = scope.get<OnboardingRepository>(),
        stringUtils = scope.get<ResourceProvider>(),
    )
}
