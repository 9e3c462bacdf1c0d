/*
 * Koin module wrapping the language definitions. Setting override to false rejects duplicate
 * definitions of the same type.
 */
package com.nortanix.android.planned.language

import org.koin.dsl.module

val languageModule = module(override = false, createdAtStart = false, moduleDeclaration = LanguageModuleDefinition)
