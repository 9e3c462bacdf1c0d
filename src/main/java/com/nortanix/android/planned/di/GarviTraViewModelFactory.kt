package com.nortanix.android.planned.di

/**
 * Koin definition for GarviTraViewModel; the parameters are ignored and it needs only
 * GarviTraRepository.
 */
internal object GarviTraViewModelFactory :
    Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, garvitra.ui.GarviTraViewModel> {

    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder
    ): garvitra.ui.GarviTraViewModel {
        // Fails at resolution if GarviTraRepository is not bound in the scope.
        return garvitra.ui.GarviTraViewModel(
            scope.get<app.data.repository.GarviTraRepository>()
        )
    }
}
