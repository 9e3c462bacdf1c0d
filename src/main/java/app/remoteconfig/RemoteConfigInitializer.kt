/*
 * Runs the startup sequence for Firebase Remote Config: apply default settings, register the
 * defaults from RemoteConfig, then fetch and activate remote values, logging success or the first
 * failure. Each step is a Task wrapped as a Completable and chained with andThen, so an error in
 * any step skips the rest.
 */
package app.remoteconfig

import android.annotation.SuppressLint
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import startup.core.Initializer
import io.reactivex.Completable

@SuppressLint("CheckResult")
class RemoteConfigInitializer(private val remoteConfig: RemoteConfig) : Initializer {

    override fun invoke() {
        initialize()
    }

    /**
     * Each helper starts its Firebase Task while this chain is built, so andThen orders only the
     * completion signals; the Disposable returned by subscribe is not kept.
     */
    fun initialize() {
        setConfigSettings()
            .andThen(setDefaults(remoteConfig.getDefaults()))
            .andThen(fetchAndActivate())
            .subscribe(::logInitialized, ::logInitError)
    }

    private fun setConfigSettings(): Completable {
        val settings = FirebaseRemoteConfigSettings.Builder()
            .build()

        return FirebaseRemoteConfig
            .getInstance()
            .setConfigSettingsAsync(settings)
            .toCompletable()
    }

    private fun setDefaults(mapping: Map<String, Any>): Completable {
        return FirebaseRemoteConfig
            .getInstance()
            .setDefaultsAsync(mapping)
            .toCompletable()
    }

    private fun fetchAndActivate(): Completable {
        return FirebaseRemoteConfig
            .getInstance()
            .fetchAndActivate()
            .toCompletable()
    }

    private fun logInitialized() {
        timber.log.Timber.d("Firebase remote config initialized")
    }

    private fun logInitError(e: Throwable) {
        timber.log.Timber.e(e, "Failed to initialize firebase remote config")
    }
}
