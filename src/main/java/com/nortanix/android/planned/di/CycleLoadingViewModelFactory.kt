/*
 * Builds a CycleLoadingViewModel for Koin from five dependencies looked up in the scope. The
 * parameters holder is never read.
 */
package com.nortanix.android.planned.di

import com.nortanix.android.planned.ui.onboarding.cycleloading.CycleLoadingViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CycleLoadingViewModelFactory : (Scope, ParametersHolder) -> CycleLoadingViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder): CycleLoadingViewModel {
        // Each scope.get() resolves by the constructor parameter's type and throws at creation if
        // no definition for that type is loaded.
        return CycleLoadingViewModel(
                engageEvent = scope.get(),
                sendFentaViaMethodToAnalytics = scope.get(),
                onBoardingRepository = scope.get(),
                reminderController = scope.get(),
                storageSession = scope.get()
        )
    }

}
