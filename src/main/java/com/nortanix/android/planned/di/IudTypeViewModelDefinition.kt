/*
 * Implements Koin's (Scope, ParametersHolder) function shape to build an IudTypeViewModel from the
 * scope's OnboardingRepository and ResourceProvider.
 */
package com.nortanix.android.planned.di

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import com.nortanix.android.planned.ui.onboarding.iud.IudTypeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object IudTypeViewModelDefinition : (Scope, ParametersHolder) -> IudTypeViewModel {
    /**
     * Nothing is taken from params; each call yields a fresh instance.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = IudTypeViewModel(
        repository = scope.get<OnboardingRepository>(),
        stringUtils = scope.get<ResourceProvider>(),
    )
}
