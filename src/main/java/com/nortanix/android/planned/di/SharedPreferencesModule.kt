/*
 * Supplies one SharedPrefsStore backed by EncryptedSharedPreferences, moving any plain entries
 * into encrypted form before the store is built. Plain and encrypted preferences share a single
 * file name, so the migration reads the existing file, decides from its keys whether it is still
 * unencrypted, and rewrites each entry through an encrypted editor.
 */
package com.nortanix.android.planned.di

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.storage.SharedPrefsStore
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import java.io.File

private const val SHARED_PREF_NAME = "com.nortanix.android.planned.shared_pref"

val sharedPreferencesModule = module {

    // Migration must run first so the store never opens a file that still holds plain values.
    single {
        migrateSharedPreferencesIfNeeded(androidContext())
        SharedPrefsStore(getEncryptedSharedPreferences(androidContext()))
    }
}

internal fun getEncryptedSharedPreferences(context: Context): SharedPreferences {
    val masterKey = MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    return EncryptedSharedPreferences.create(
        context,
        SHARED_PREF_NAME,
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )
}

private fun getSharedPreferences(context: Context): SharedPreferences =
    context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE)

/**
 * Either keyset entry written by the encryption library marks the file as already encrypted; an
 * empty map counts as not encrypted.
 */
private fun isNotEncryptedSharedPreferences(prefMap: Map<String, *>): Boolean =
    !(prefMap.containsKey("__androidx_security_crypto_encrypted_prefs_key_keyset__")
            || prefMap.containsKey("__androidx_security_crypto_encrypted_prefs_value_keyset__"))

internal fun migrateSharedPreferencesIfNeeded(context: Context) {
    // When no file exists on disk there is nothing to migrate.
    if (!File(context.applicationInfo.dataDir + "/shared_prefs/$SHARED_PREF_NAME.xml").exists()) return

    val prefs = getSharedPreferences(context)
    val prefMap = prefs.all

    if (isNotEncryptedSharedPreferences(prefMap)) {
        prefs.all.forEach { (key, value) ->
            with(prefs.edit()) { remove(key).apply() }
            with(getEncryptedSharedPreferences(context).edit()) {
                // Every type that shared preferences store is written again, string sets included.
                when (value) {
                    is String -> putString(key, value)
                    is Set<*> -> putStringSet(key, value.filterIsInstance<String>().toSet())
                    is Int -> putInt(key, value)
                    is Long -> putLong(key, value)
                    is Boolean -> putBoolean(key, value)
                    is Float -> putFloat(key, value)
                }
                apply()
            }
        }
    }
}
