/*
 * Builds a PeriodBreakViewModel for Koin, taking its OnboardingRepository and ResourceProvider
 * from the calling scope.
 */
package com.nortanix.android.planned.di

internal object PeriodBreakViewModelFactory :
    Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, com.nortanix.android.planned.ui.onboarding.patch.PeriodBreakViewModel> {

    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder
    ): com.nortanix.android.planned.ui.onboarding.patch.PeriodBreakViewModel {
        // The app.data.onboarding repository is passed first and the ResourceProvider second;
        // either missing from the scope makes resolution throw.
        return com.nortanix.android.planned.ui.onboarding.patch.PeriodBreakViewModel(
            scope.get<app.data.onboarding.OnboardingRepository>(),
            scope.get<app.spot.ResourceProvider>()
        )
    }
}
