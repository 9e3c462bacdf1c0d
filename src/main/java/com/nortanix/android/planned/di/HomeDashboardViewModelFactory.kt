/*
 * Builds a HomeDashboardViewModel for Koin by resolving seven dependencies from the calling scope
 * and passing them positionally to its constructor.
 */
package com.nortanix.android.planned.di

internal object HomeDashboardViewModelFactory :
    Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, com.nortanix.android.planned.ui.home.dashboard.HomeDashboardViewModel> {

    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder
    ): com.nortanix.android.planned.ui.home.dashboard.HomeDashboardViewModel {
        // app.storage and app.data.onboarding each define an OnboardingRepository; these are
        // distinct types resolved separately, in the fourth and seventh slots, and any missing
        // binding makes resolution throw.
        return com.nortanix.android.planned.ui.home.dashboard.HomeDashboardViewModel(
            scope.get<app.analytics.ApptentiveEngager>(),
            scope.get<com.nortanix.android.planned.ui.home.calendar.SymptomEngagementTracker>(),
            scope.get<app.dashboard.DashboardRepository>(),
            scope.get<app.storage.OnboardingRepository>(),
            scope.get<app.data.repository.CalendarRepository>(),
            scope.get<app.symptoms.data.SymptomRepository>(),
            scope.get<app.data.onboarding.OnboardingRepository>()
        )
    }
}
