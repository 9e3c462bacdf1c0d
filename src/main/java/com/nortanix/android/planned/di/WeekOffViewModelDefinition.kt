package com.nortanix.android.planned.di

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import com.nortanix.android.planned.ui.onboarding.ring.WeekOffViewModel
import k.b.b.i.a as ParametersHolder
import k.b.b.l.a as Scope

/**
 * Builds a WeekOffViewModel from dependencies resolved in the given scope on every call; params is
 * ignored, so passed arguments change nothing.
 */
internal object WeekOffViewModelDefinition : (Scope, ParametersHolder) -> WeekOffViewModel {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = WeekOffViewModel(
        onboardingRepository = scope.get<OnboardingRepository>(),
        resourceProvider = scope.get<ResourceProvider>(),
    )
}
