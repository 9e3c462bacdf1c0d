/*
 * Supplies a PillPackIntroViewModel to Koin: invoke looks up the OnboardingRepository and
 * ResourceProvider in the scope and hands them to the constructor.
 */
package com.nortanix.android.planned.di

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import com.nortanix.android.planned.ui.onboarding.pillpack.PillPackIntroViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PillPackIntroViewModelDefinition : (Scope, ParametersHolder) -> PillPackIntroViewModel {
    /**
     * A missing definition for either type makes scope.get throw.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = PillPackIntroViewModel(
        onboardingRepository = scope.get<OnboardingRepository>(),
        resourceProvider = scope.get<ResourceProvider>(),
    )
}
