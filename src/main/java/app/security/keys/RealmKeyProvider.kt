/*
 * Keeps one Realm encryption key in a shared-preferences store as Base64 text. On the first
 * request it creates 64 random bytes; later requests decode the stored text back to the same
 * bytes. Clearing removes the stored text, so the next request generates a different key.
 */
package app.security.keys

import android.util.Base64
import app.storage.SharedPrefsStore
import com.google.gson.reflect.TypeToken
import java.security.SecureRandom

class RealmKeyProvider(
    private val mPref: SharedPrefsStore,
): EncryptionKeyProvider {

    companion object {
        const val REALM_KEY = "com.nortanix.android.planned.realm_key"
    }

    private fun generateKey(): ByteArray {
        val key = ByteArray(64)
        SecureRandom().nextBytes(key)
        return key
    }

    private fun encodeKey(key: ByteArray): String = Base64.encodeToString(key, Base64.DEFAULT)

    private fun decodeKey(savedKey: String): ByteArray = Base64.decode(savedKey, Base64.DEFAULT)

    // Returns the stored key, or creates and persists a new random one on first use.
    override fun getRealmKey(): ByteArray {
        val type = object : TypeToken<String>() {}.type
        // A missing stored value becomes an empty string, which leads to generating a new key.
        val key = mPref.get(REALM_KEY, type) as String? ?: ""

        return if(key.isEmpty()) {
            val newKeyData = generateKey()
            val encodedKey = encodeKey(newKeyData)
            // The key is stored before it is returned, so later calls decode the same bytes
            // instead of creating new ones.
            mPref.put(REALM_KEY, encodedKey)
            newKeyData
        } else {
            // Decoding uses the same Base64 flag as encodeKey, so the round trip restores the
            // original 64 bytes.
            decodeKey(key)
        }
    }

    override fun clearRealmKey() {
        mPref.remove(REALM_KEY)
    }

}
