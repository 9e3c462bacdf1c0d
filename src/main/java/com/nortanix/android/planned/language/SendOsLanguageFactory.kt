/*
 * Koin factory that makes a new SendOSLanguage on each injection, wired to the scope's LanguageApi
 * singleton.
 */
package com.nortanix.android.planned.language

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SendOSLanguageFactory : (Scope, ParametersHolder) -> SendOSLanguage {

    /**
     * Creates an instance of [SendOSLanguage] per injection
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SendOSLanguage {
        return SendOSLanguage(
                languageApi = scope.get()
        )
    }

}
