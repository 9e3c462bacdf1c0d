/*
 * Koin definition that builds the LanguageApi implementation from the scope's Retrofit instance,
 * so it uses that Retrofit's base URL and client.
 */
package com.nortanix.android.planned.language

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object LanguageApiProvider : (Scope, ParametersHolder) -> LanguageApi {

    override fun invoke(scope: Scope, parameters: ParametersHolder): LanguageApi {
        return scope.get<Retrofit>().create(LanguageApi::class.java)
    }

}
