package com.nortanix.android.planned.di

import com.nortanix.android.planned.ui.home.HomeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for HomeViewModel; definition parameters are ignored, only scope lookups are
 * used.
 */
object HomeViewModelFactory : (Scope, DefinitionParameters) -> HomeViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): HomeViewModel {
        return HomeViewModel(
                authPrefs = scope.get(),
                profileRepository = scope.get()
        )
    }

}
