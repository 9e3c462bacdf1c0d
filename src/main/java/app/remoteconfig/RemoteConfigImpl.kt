/*
 * Serves the two in-app-update minimum versions from Firebase Remote Config through
 * RemoteConfigValue delegates, which read the current value on every access and fall back to
 * "0.0.0" when the read throws. The defaults map repeats the same keys and fallbacks so the
 * initializer can register them with Firebase.
 */
package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class RemoteConfigImpl(firebaseRemoteConfig: FirebaseRemoteConfig) : RemoteConfig {

    private val defaults = mapOf(
        "in_app_updates_immediate_min_version" to "0.0.0",
        "in_app_updates_flexible_min_version" to "0.0.0"
    )

    private val inAppUpdatesMinImmediateVersion by RemoteConfigValue(
        remoteConfig = firebaseRemoteConfig,
        key = "in_app_updates_immediate_min_version",
        default = "0.0.0"
    )

    private val inAppUpdatesMinFlexibleVersion by RemoteConfigValue(
        remoteConfig = firebaseRemoteConfig,
        key = "in_app_updates_flexible_min_version",
        default = "0.0.0"
    )

    override fun getImmediateMinVersion() = inAppUpdatesMinImmediateVersion

    override fun getFlexibleMinVersion() = inAppUpdatesMinFlexibleVersion

    override fun getDefaults() = defaults
}
