/*
 * Builds a PillBrandViewModel for Koin from the calling scope's app.data.onboarding
 * OnboardingRepository and app.spot ResourceProvider.
 */
package com.nortanix.android.planned.di

internal object PillBrandViewModelFactory :
    Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, com.nortanix.android.planned.ui.onboarding.pillpack.PillBrandViewModel> {

    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder
    ): com.nortanix.android.planned.ui.onboarding.pillpack.PillBrandViewModel {
        // Order follows the constructor, repository then provider; get throws if either type is
        // unbound.
        return com.nortanix.android.planned.ui.onboarding.pillpack.PillBrandViewModel(
            scope.get<app.data.onboarding.OnboardingRepository>(),
            scope.get<app.spot.ResourceProvider>()
        )
    }
}
