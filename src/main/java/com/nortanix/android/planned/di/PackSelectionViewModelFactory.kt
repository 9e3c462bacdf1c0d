/*
 * Builds a PackSelectionViewModel for Koin from the app.data.onboarding OnboardingRepository in
 * the calling scope.
 */
package com.nortanix.android.planned.di

internal object PackSelectionViewModelFactory :
    Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, com.nortanix.android.planned.ui.onboarding.pillpack.PackSelectionViewModel> {

    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder
    ): com.nortanix.android.planned.ui.onboarding.pillpack.PackSelectionViewModel {
        // Unlike the other pill-pack view models here, it is given no ResourceProvider; resolution
        // throws if the repository is unbound.
        return com.nortanix.android.planned.ui.onboarding.pillpack.PackSelectionViewModel(
            scope.get<app.data.onboarding.OnboardingRepository>()
        )
    }
}
