/*
 * Plants Timber's debug tree; running it twice plants a second tree and doubles every log line.
 */
package startup.impl

import startup.core.Initializer
import timber.log.Timber

/**
 * The first startup task: plants the tree that the app's Timber logging writes to Logcat through.
 */
class CoreInitializer : Initializer {

    override fun invoke() {
        Timber.plant(Timber.DebugTree())
    }
}
