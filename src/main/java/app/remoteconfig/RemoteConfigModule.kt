/*
 * Koin singletons wiring the shared FirebaseRemoteConfig instance into RemoteConfigImpl, which in
 * turn feeds RemoteConfigInitializer.
 */
package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.dsl.module

val remoteConfigModule = module {

    single { FirebaseRemoteConfig.getInstance() }

    single<RemoteConfig> {
        RemoteConfigImpl(firebaseRemoteConfig = get())
    }

    single { RemoteConfigInitializer(remoteConfig = get()) }
}
