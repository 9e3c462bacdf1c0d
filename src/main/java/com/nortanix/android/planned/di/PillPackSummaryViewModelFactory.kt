/*
 * Builds a PillPackSummaryViewModel for Koin from two scope-resolved dependencies, the
 * app.data.onboarding OnboardingRepository and the app.spot ResourceProvider.
 */
package com.nortanix.android.planned.di

internal object PillPackSummaryViewModelFactory :
    Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, com.nortanix.android.planned.ui.onboarding.pillpack.PillPackSummaryViewModel> {

    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder
    ): com.nortanix.android.planned.ui.onboarding.pillpack.PillPackSummaryViewModel {
        // They are passed in constructor order; an unbound type makes get throw, so no partial
        // view model is built.
        return com.nortanix.android.planned.ui.onboarding.pillpack.PillPackSummaryViewModel(
            scope.get<app.data.onboarding.OnboardingRepository>(),
            scope.get<app.spot.ResourceProvider>()
        )
    }
}
