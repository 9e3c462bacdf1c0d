/*
 * Builds a CalendarViewModel for Koin, passing it the app.data.onboarding OnboardingRepository
 * resolved from the calling scope.
 */
package com.nortanix.android.planned.di

internal object CalendarViewModelFactory :
    Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, com.nortanix.android.planned.ui.view.calendar.CalendarViewModel> {

    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder
    ): com.nortanix.android.planned.ui.view.calendar.CalendarViewModel {
        // Resolution fails with a Koin exception if that repository isn't registered in the scope.
        return com.nortanix.android.planned.ui.view.calendar.CalendarViewModel(
            scope.get<app.data.onboarding.OnboardingRepository>()
        )
    }
}
