package com.nortanix.android.planned.di

import app.data.repository.CalendarRepository
import com.nortanix.android.planned.ui.home.calendar.CalendarViewModel
import k.b.b.i.a as ParametersHolder
import k.b.b.l.a as Scope

/**
 * Builds a CalendarViewModel needing only CalendarRepository from the given scope; params is
 * ignored, so passed arguments have no effect.
 */
internal object CalendarViewModelDefinition : (Scope, ParametersHolder) -> CalendarViewModel {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = CalendarViewModel(
        calendarRepository = scope.get<CalendarRepository>(),
    )
}
