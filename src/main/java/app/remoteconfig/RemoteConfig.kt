/*
 * Read access to remote-config minimum app versions and their defaults.
 */
package app.remoteconfig

interface RemoteConfig {
    fun getImmediateMinVersion(): String
    fun getFlexibleMinVersion(): String
    fun getDefaults(): Map<String, Any>
}
