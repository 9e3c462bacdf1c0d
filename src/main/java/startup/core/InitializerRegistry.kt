/*
 * Exposes the bound startup list and runs such a list in order. A task that throws stops every
 * task after it.
 */
package startup.core

import startup.api.Initializers

/**
 * Holds the startup tasks the app binds as Initializers; MyApplication runs them through
 * initialize once Koin has started.
 */
class InitializerRegistry(registered: Initializers) {

    val initializers: List<Initializer> = registered.initializers

    companion object {
        /**
         * Runs each task in list order.
         */
        fun initialize(initializers: List<Initializer>) {
            initializers.forEach { it() }
        }
    }
}
