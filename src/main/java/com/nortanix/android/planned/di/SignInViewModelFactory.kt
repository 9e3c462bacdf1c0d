/*
 * Builds a SignInViewModel for Koin from three dependencies in the calling scope: SendOSLanguage,
 * the app.data.onboarding OnboardingRepository and SendAccountTypeToAnalytics.
 */
package com.nortanix.android.planned.di

internal object SignInViewModelFactory :
    Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, com.nortanix.android.planned.ui.account.signin.SignInViewModel> {

    /**
     * Every dependency comes from the scope it is called with, so the resolved instances follow
     * that scope's bindings; each call constructs a new SignInViewModel.
     */
    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder
    ): com.nortanix.android.planned.ui.account.signin.SignInViewModel {
        // Order is SendOSLanguage, repository, then SendAccountTypeToAnalytics; all three must be
        // registered or resolution throws.
        return com.nortanix.android.planned.ui.account.signin.SignInViewModel(
            scope.get<com.nortanix.android.planned.language.SendOSLanguage>(),
            scope.get<app.data.onboarding.OnboardingRepository>(),
            scope.get<com.nortanix.android.planned.user.SendAccountTypeToAnalytics>()
        )
    }
}
