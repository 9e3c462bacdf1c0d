package com.nortanix.android.planned.language

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SendOSLanguageFactory : (Scope, DefinitionParameters) -> SendOSLanguage {

    /**
     * Creates an instance of [SendOSLanguage] per injection
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SendOSLanguage {
        return SendOSLanguage(
                languageApi = scope.get()
        )
    }

}
