/*
 * Registers with Koin one shared Initializers instance, built from four initializers that Koin
 * resolves from their own definitions.
 */
package app.di

import com.nortanix.android.planned.analytics.AmplitudeInitializer
import com.nortanix.android.planned.app.AppLifecycleRegistrar
import app.remoteconfig.RemoteConfigInitializer
import org.koin.dsl.module
import startup.core.Initializer
import startup.api.Initializers
import startup.impl.CoreInitializer

val appModule = module {

    single<Initializers> {
        // Each get fails at resolution if its type has no Koin definition; Initializers receives
        // them in this listed order.
        val initializers: List<Initializer> = listOf(
                get<CoreInitializer>(),
                get<AmplitudeInitializer>(),
                get<AppLifecycleRegistrar>(),
                get<RemoteConfigInitializer>()
        )
        Initializers(initializers)
    }
}
