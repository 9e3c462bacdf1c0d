package com.nortanix.android.planned.di

import app.data.onboarding.OnboardingRepository
import com.nortanix.android.planned.ui.onboarding.pillpack.BreakWeekViewModel
import k.b.b.i.a as ParametersHolder
import k.b.b.l.a as Scope

/**
 * Builds a BreakWeekViewModel needing only OnboardingRepository, with no ResourceProvider lookup;
 * params is ignored by this definition.
 */
internal object BreakWeekViewModelDefinition : (Scope, ParametersHolder) -> BreakWeekViewModel {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = BreakWeekViewModel(
        onboardingRepository = scope.get<OnboardingRepository>(),
    )
}
