/*
 * Builds a PillPackPlanViewModel for Koin, passing the app.data.onboarding OnboardingRepository
 * and app.spot ResourceProvider from the calling scope.
 */
package com.nortanix.android.planned.di

internal object PillPackPlanViewModelFactory :
    Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, com.nortanix.android.planned.ui.onboarding.pillpack.PillPackPlanViewModel> {

    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder
    ): com.nortanix.android.planned.ui.onboarding.pillpack.PillPackPlanViewModel {
        // Positional order is repository then provider; if either is missing from the scope,
        // resolution throws.
        return com.nortanix.android.planned.ui.onboarding.pillpack.PillPackPlanViewModel(
            scope.get<app.data.onboarding.OnboardingRepository>(),
            scope.get<app.spot.ResourceProvider>()
        )
    }
}
