package com.nortanix.android.planned.di

/**
 * Koin definition for ReminderViewModel; the parameters are ignored and four dependencies come
 * from the scope.
 */
internal object ReminderViewModelFactory :
    Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, com.nortanix.android.planned.ui.reminder.ReminderViewModel> {

    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder
    ): com.nortanix.android.planned.ui.reminder.ReminderViewModel {
        // GarviTraRepository is resolved here too; whether it is shared with
        // GarviTraViewModel depends on how it is bound.
        return com.nortanix.android.planned.ui.reminder.ReminderViewModel(
            scope.get<app.analytics.ApptentiveEngager>(),
            scope.get<app.cycle.actions.CycleActions>(),
            scope.get<app.data.repository.GarviTraRepository>(),
            scope.get<app.spot.ResourceProvider>()
        )
    }
}
