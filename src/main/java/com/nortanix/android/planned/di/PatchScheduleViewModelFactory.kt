/*
 * Builds a PatchScheduleViewModel for Koin from an OnboardingRepository and a ResourceProvider
 * resolved in the calling scope.
 */
package com.nortanix.android.planned.di

internal object PatchScheduleViewModelFactory :
    Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, com.nortanix.android.planned.ui.onboarding.patch.PatchScheduleViewModel> {

    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder
    ): com.nortanix.android.planned.ui.onboarding.patch.PatchScheduleViewModel {
        // Repository comes first, then ResourceProvider, matching constructor order; if either
        // type is unbound, get throws before construction.
        return com.nortanix.android.planned.ui.onboarding.patch.PatchScheduleViewModel(
            scope.get<app.data.onboarding.OnboardingRepository>(),
            scope.get<app.spot.ResourceProvider>()
        )
    }
}
