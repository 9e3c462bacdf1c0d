/*
 * Property delegate that reads a Remote Config string on every access, returning the given default
 * if the read throws.
 */
package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlin.reflect.KProperty

class RemoteConfigValue(
    private val remoteConfig: FirebaseRemoteConfig,
    private val key: String,
    private val default: String
) {

    operator fun getValue(thisRef: Any, property: KProperty<*>): String = try {
        remoteConfig.getString(key)
    } catch (exception: Exception) {
        default
    }
}
