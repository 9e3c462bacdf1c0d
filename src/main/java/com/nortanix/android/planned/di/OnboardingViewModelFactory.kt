/*
 * Koin factory for OnboardingViewModel that wires in seven dependencies resolved from the scope,
 * including a scheduler provider, the OS-language sender and an in-app update manager. The
 * parameters holder is unused.
 */
package com.nortanix.android.planned.di

import com.nortanix.android.planned.ui.onboarding.hello.OnboardingViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object OnboardingViewModelFactory : (Scope, ParametersHolder) -> OnboardingViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder): OnboardingViewModel {
        // SendOSLanguage is registered as a Koin factory, so this view model receives its own
        // SendOSLanguage instance.
        return OnboardingViewModel(
                schedulerProvider = scope.get(),
                onBoardingRepository = scope.get(),
                resourcesRepository = scope.get(),
                symptomRepository = scope.get(),
                sendOSLanguage = scope.get(),
                inAppUpdatesManager = scope.get(),
                fentaViaFutureEventsRefresher = scope.get()
        )
    }

}
