/*
 * Builds a NotificationsDebugViewModel for Koin from a ReminderDailyBO, an OnboardingRepository
 * and AuthPrefs, all resolved from the calling scope.
 */
package com.nortanix.android.planned.di

internal object NotificationsDebugViewModelFactory :
    Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, com.nortanix.android.planned.ui.profile.reminders.debug.NotificationsDebugViewModel> {

    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder
    ): com.nortanix.android.planned.ui.profile.reminders.debug.NotificationsDebugViewModel {
        // This takes the app.storage OnboardingRepository, not the app.data.onboarding type other
        // factories here resolve; any missing binding throws.
        return com.nortanix.android.planned.ui.profile.reminders.debug.NotificationsDebugViewModel(
            scope.get<com.nortanix.android.planned.model.bo.reminder.ReminderDailyBO>(),
            scope.get<app.storage.OnboardingRepository>(),
            scope.get<app.data.parse.AuthPrefs>()
        )
    }
}
