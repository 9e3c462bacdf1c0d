/*
 * Builds a CheckinViewModel for Koin from two dependencies resolved in the calling scope, an
 * ApptentiveEngager and CycleActions.
 */
package com.nortanix.android.planned.di

internal object CheckinViewModelFactory :
    Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, com.nortanix.android.planned.ui.home.checkins.CheckinViewModel> {

    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder
    ): com.nortanix.android.planned.ui.home.checkins.CheckinViewModel {
        // Arguments are positional and must match constructor order; a missing binding makes
        // resolution throw.
        return com.nortanix.android.planned.ui.home.checkins.CheckinViewModel(
            scope.get<app.analytics.ApptentiveEngager>(),
            scope.get<app.cycle.actions.CycleActions>()
        )
    }
}
