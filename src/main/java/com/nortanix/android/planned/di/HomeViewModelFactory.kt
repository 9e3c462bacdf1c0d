/*
 * Koin factory that builds a HomeViewModel from the scope's storage session and profile
 * repository. Injection parameters go unused.
 */
package com.nortanix.android.planned.di

import com.nortanix.android.planned.ui.home.HomeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object HomeViewModelFactory : (Scope, ParametersHolder) -> HomeViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder): HomeViewModel {
        // If either type has no definition, scope.get() throws here.
        return HomeViewModel(
                storageSession = scope.get(),
                profileRepository = scope.get()
        )
    }

}
