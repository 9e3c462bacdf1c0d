/*
 * Registers the language definitions into a Koin module: a lazily created LanguageApi singleton, a
 * new SendOSLanguage per injection, and one shared lifecycle observer.
 */
package com.nortanix.android.planned.language

import org.koin.core.module.Module

object LanguageModuleDefinition : (Module) -> Unit {

    override fun invoke(module: Module) {
        with(module) {
            single(createdAtStart = false, definition = LanguageApiProvider)

            factory(definition = SendOSLanguageFactory)

            single(definition = OSLanguageObserverFactory)
        }
    }

}
