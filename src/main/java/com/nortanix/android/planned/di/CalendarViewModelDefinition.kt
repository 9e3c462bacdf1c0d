/*
 * Gives Koin a factory function for CalendarViewModel, whose sole dependency, a
 * CalendarRepository, comes from the scope passed in.
 */
package com.nortanix.android.planned.di

import app.data.repository.CalendarRepository
import com.nortanix.android.planned.ui.home.calendar.CalendarViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CalendarViewModelDefinition : (Scope, ParametersHolder) -> CalendarViewModel {
    /**
     * params is not consulted.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = CalendarViewModel(
        calendarRepository = scope.get<CalendarRepository>(),
    )
}
