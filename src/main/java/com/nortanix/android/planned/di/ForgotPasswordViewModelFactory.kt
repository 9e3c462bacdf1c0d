/*
 * Builds a ForgotPasswordViewModel for Koin with the app.data.onboarding OnboardingRepository
 * taken from the calling scope.
 */
package com.nortanix.android.planned.di

internal object ForgotPasswordViewModelFactory :
    Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, com.nortanix.android.planned.ui.account.signin.ForgotPasswordViewModel> {

    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder
    ): com.nortanix.android.planned.ui.account.signin.ForgotPasswordViewModel {
        // If that repository has no binding in the scope, get throws and no view model is created.
        return com.nortanix.android.planned.ui.account.signin.ForgotPasswordViewModel(
            scope.get<app.data.onboarding.OnboardingRepository>()
        )
    }
}
