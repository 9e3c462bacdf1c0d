package com.nortanix.android.planned.di

import app.storage.OnboardingRepository as OnboardingStorage
import app.dashboard.DashboardRepository
import app.data.repository.CalendarRepository
import app.symptoms.data.SymptomRepository
import com.nortanix.android.planned.ui.home.calendar.CalendarTabViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a CalendarTabViewModel from four lookups in the given scope. The onboardingRepository
 * argument is resolved as OnboardingStorage, not OnboardingRepository, so that type must be
 * registered; params is ignored.
 */
internal object CalendarDetailViewModelDefinition : (Scope, ParametersHolder) -> CalendarTabViewModel {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = CalendarTabViewModel(
        calendarRepository = scope.get<CalendarRepository>(),
        storageInfoBC = scope.get<OnboardingStorage>(),
        dashboardRepository = scope.get<DashboardRepository>(),
        symptomRepository = scope.get<SymptomRepository>(),
    )
}
