/*
 * Supplies Koin with a BreakQuestionViewModel built from an OnboardingRepository and a
 * ResourceProvider looked up in the calling scope.
 */
package com.nortanix.android.planned.di

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import com.nortanix.android.planned.ui.onboarding.pillpack.BreakQuestionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BreakQuestionViewModelDefinition : (Scope, ParametersHolder) -> BreakQuestionViewModel {
    /**
     * Ignores params; a missing registration for either type makes scope.get throw.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = BreakQuestionViewModel(
        repository = scope.get<OnboardingRepository>(),
        stringUtils = scope.get<ResourceProvider>(),
    )
}
