/*
 * Koin factory for DebugViewModel that resolves its four repositories and reminder controller from
 * the scope. It ignores any injection parameters.
 */
package com.nortanix.android.planned.di

import com.nortanix.android.planned.utils.debug.DebugViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DebugViewModelFactory : (Scope, ParametersHolder) -> DebugViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder): DebugViewModel {
        // Dependencies resolve by type, so the view model gets whatever instances the scope's
        // definitions supply.
        return DebugViewModel(
                dashboardRepository = scope.get(),
                onBoardingRepository = scope.get(),
                remindRepository = scope.get(),
                reminderController = scope.get(),
                symptomRepository = scope.get()
        )
    }

}
