package com.nortanix.android.planned.di

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import com.nortanix.android.planned.ui.onboarding.ring.RingDayViewModel
import k.b.b.i.a as ParametersHolder
import k.b.b.l.a as Scope

/**
 * Builds a RingDayViewModel from dependencies resolved in the given scope on every call; params is
 * ignored entirely by this definition.
 */
internal object RingDayViewModelDefinition : (Scope, ParametersHolder) -> RingDayViewModel {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = RingDayViewModel(
        onboardingRepository = scope.get<OnboardingRepository>(),
        resourceProvider = scope.get<ResourceProvider>(),
    )
}
