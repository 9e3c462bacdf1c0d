package startup.api

import startup.core.Initializer

/**
 * The app's startup tasks, in the order they run.
 */
class Initializers(val initializers: List<Initializer>)
