/*
 * Stores any value as a Gson JSON string under a preference key and decodes it back with a
 * caller-supplied Type; getItem and saveItem are aliases for get and put.
 */
package app.storage

import android.content.SharedPreferences
import com.google.gson.Gson
import java.lang.reflect.Type

class SharedPrefsStore(private val sharedPreferences: SharedPreferences) {

    fun clear() {
        sharedPreferences.edit().apply {
            clear()
            // Clear writes synchronously with commit, while remove and put use the asynchronous
            // apply.
            commit()
        }
    }

    fun remove(key: String) {
        sharedPreferences.edit().remove(key).apply()
    }

    fun <T> get(key: String, type: Type): T? {
        // A missing, empty or blank string yields null instead of being parsed.
        val json = sharedPreferences.getString(key, null) ?: return null
        return if (json.isNotEmpty() && !json.isBlank()) {
            Gson().fromJson(json, type)
        } else {
            return null
        }
    }

    fun <T> getItem(key: String, type: Class<T>): T? = get(key, type)

    fun <T> saveItem(key: String, value: T) = put(key, value)

    fun <T> put(key: String, value: T) {
        val json = Gson().toJson(value)
        sharedPreferences.edit().putString(key, json).apply()
    }
}
