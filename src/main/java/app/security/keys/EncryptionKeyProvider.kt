/*
 * Contract for obtaining the Realm encryption key as bytes, and for clearing it.
 */
package app.security.keys

interface EncryptionKeyProvider {
    fun getRealmKey(): ByteArray
    fun clearRealmKey()
}
