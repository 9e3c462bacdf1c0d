package com.nortanix.android.planned.language

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Create a LifecycleObserver that sends the updated OS language.
 */
object OSLanguageObserverFactory : (Scope, ParametersHolder) -> OSLanguageLifecycleObserver {

    /**
     * Creates the [OSLanguageLifecycleObserver] instance
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): OSLanguageLifecycleObserver {
        return OSLanguageLifecycleObserver(
                context = scope.get(),
                sendOsLanguage = scope.get()
        )
    }

}
