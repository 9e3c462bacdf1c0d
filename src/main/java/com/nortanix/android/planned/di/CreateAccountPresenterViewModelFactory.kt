/*
 * Builds a CreateAccountPresenter for Koin from the app.data.onboarding OnboardingRepository and
 * SendAccountTypeToAnalytics, both resolved from the calling scope.
 */
package com.nortanix.android.planned.di

internal object CreateAccountPresenterViewModelFactory :
    Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, com.nortanix.android.planned.ui.account.signup.CreateAccountPresenter> {

    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder
    ): com.nortanix.android.planned.ui.account.signup.CreateAccountPresenter {
        // Repository first, analytics second, matching the constructor's parameter order; either
        // binding missing makes resolution throw.
        return com.nortanix.android.planned.ui.account.signup.CreateAccountPresenter(
            scope.get<app.data.onboarding.OnboardingRepository>(),
            scope.get<com.nortanix.android.planned.user.SendAccountTypeToAnalytics>()
        )
    }
}
