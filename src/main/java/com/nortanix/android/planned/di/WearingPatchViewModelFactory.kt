/*
 * Builds a WearingPatchViewModel for Koin from the calling scope's OnboardingRepository and
 * ResourceProvider.
 */
package com.nortanix.android.planned.di

internal object WearingPatchViewModelFactory :
    Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, com.nortanix.android.planned.ui.onboarding.patch.WearingPatchViewModel> {

    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder
    ): com.nortanix.android.planned.ui.onboarding.patch.WearingPatchViewModel {
        // Same two-argument shape as the other patch view models: repository first, provider
        // second, and get throws if either is unbound.
        return com.nortanix.android.planned.ui.onboarding.patch.WearingPatchViewModel(
            scope.get<app.data.onboarding.OnboardingRepository>(),
            scope.get<app.spot.ResourceProvider>()
        )
    }
}
