/*
 * Koin definitions for startup: one CoreInitializer and one registry built from the injected
 * Initializers.
 */
package startup.di

import org.koin.dsl.module
import startup.core.InitializerRegistry
import startup.impl.CoreInitializer

val startupModule = module {

    single { CoreInitializer() }

    // Runs the Initializers that app.di.appModule binds.
    single { InitializerRegistry(get()) }
}
