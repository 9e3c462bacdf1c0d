/*
 * Koin factory for WelcomeBackViewModel that pulls the onboarding, symptom and resources
 * repositories plus an OS-language sender from the scope. Parameters are ignored.
 */
package com.nortanix.android.planned.di

import com.nortanix.android.planned.ui.welcomeback.WelcomeBackViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object WelcomeBackViewModelFactory : (Scope, ParametersHolder) -> WelcomeBackViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder): WelcomeBackViewModel {
        // A fresh SendOSLanguage arrives with each creation because its definition is a Koin
        // factory.
        return WelcomeBackViewModel(
                onBoardingRepository = scope.get(),
                symptomRepository = scope.get(),
                resourcesRepository = scope.get(),
                sendOSLanguage = scope.get()
        )
    }

}
