package com.nortanix.android.planned.di

/**
 * Koin definition for SymptomCalendarViewModel; ignores the parameters and pulls three
 * repositories from the scope.
 */
internal object SymptomCalendarViewModelFactory :
    Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, com.nortanix.android.planned.ui.home.calendar.SymptomCalendarViewModel> {

    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder
    ): com.nortanix.android.planned.ui.home.calendar.SymptomCalendarViewModel {
        // SymptomEngagementTracker and CalendarRepository are distinct types, so each get resolves
        // its own binding; each must be registered.
        return com.nortanix.android.planned.ui.home.calendar.SymptomCalendarViewModel(
            scope.get<com.nortanix.android.planned.ui.home.calendar.SymptomEngagementTracker>(),
            scope.get<app.data.repository.CalendarRepository>(),
            scope.get<app.symptoms.data.SymptomRepository>()
        )
    }
}
