/*
 * Resolves an OnboardingRepository and a ResourceProvider from the calling scope and builds a
 * PatchWornViewModel from them for Koin.
 */
package com.nortanix.android.planned.di

internal object PatchWornViewModelFactory :
    Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, com.nortanix.android.planned.ui.onboarding.patch.PatchWornViewModel> {

    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder
    ): com.nortanix.android.planned.ui.onboarding.patch.PatchWornViewModel {
        // Arguments go in that order; a missing binding for either makes get throw.
        return com.nortanix.android.planned.ui.onboarding.patch.PatchWornViewModel(
            scope.get<app.data.onboarding.OnboardingRepository>(),
            scope.get<app.spot.ResourceProvider>()
        )
    }
}
