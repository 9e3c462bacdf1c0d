/*
 * Koin factory for IudViewModel. Each call resolves its string utilities and two repositories from
 * the scope by type and builds a new instance, and parameters are ignored.
 */
package com.nortanix.android.planned.di

import com.nortanix.android.planned.ui.home.home.iud.IudViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object IudViewModelFactory : (Scope, ParametersHolder) -> IudViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder): IudViewModel {
        return IudViewModel(
                stringUtils = scope.get(),
                repository = scope.get(),
                onBoardingRepository = scope.get()
        )
    }

}
