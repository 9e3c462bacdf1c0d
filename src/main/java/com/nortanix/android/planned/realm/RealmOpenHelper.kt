package com.nortanix.android.planned.realm

import android.content.Context
import app.storage.SharedPrefsStore
import app.security.keys.EncryptionKeyProvider
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.exceptions.RealmFileException
import java.util.LinkedList
import java.util.Queue

class RealmOpenHelper(
    private val context: Context,
    private val realmKeyRepository: EncryptionKeyProvider,
    private val preferences: SharedPrefsStore,
    private val spotOnRealmMigration: SpotOnRealmMigration
) {
    private var isInitialized = false
    private val initializationCallbacks: Queue<() -> Unit> = LinkedList()

    private fun initAndSetConfiguration() {
        Realm.init(context)
        Realm.setDefaultConfiguration(getRealmConfiguration())
    }

    private fun getRealmConfiguration() = RealmConfiguration.Builder().apply {
        schemaVersion(REALM_VERSION)
        migration(spotOnRealmMigration)
        encryptionKey(getRealmKey())
    }.build()

    fun initRealm() {
        initAndSetConfiguration()
        checkIsRealmCorrupt()
    }

    fun registerOnInitializedCallback(callback: () -> Unit) {
        // Callbacks registered before initialisation are queued and run from the finally block in
        // checkIsRealmCorrupt. Later ones run at once on the caller's thread.
        if (isInitialized) callback() else initializationCallbacks.add(callback)
    }

    // An unreadable realm file is deleted and recreated with a fresh key, and preferences are reset
    private fun checkIsRealmCorrupt() {
        try {
            Realm.getInstance(getRealmConfiguration())
        } catch (e: RealmFileException) {
            e.printStackTrace()
            deleteAndCreateNewDatabase()
        } finally {
            // This runs in finally so waiting callbacks fire whether the file opened or had to be
            // recreated.
            isInitialized = true
            initializationCallbacks.forEach { it.invoke() }
        }
    }

    private fun getRealmKey() = realmKeyRepository.getRealmKey()

    private fun deleteAndCreateNewDatabase() {
        // Deletion uses the configuration built with the current key, so it must come before the
        // key is cleared. initRealm then builds a new configuration.
        Realm.deleteRealm(getRealmConfiguration())
        realmKeyRepository.clearRealmKey()
        // The preferences hold the key too: they are reset before initRealm makes and stores the
        // fresh key, so the next start reads the file with it.
        preferences.clear()
        initRealm()
    }
}

/**
 * Raise this only together with a matching branch in SpotOnRealmMigration.migrate.
 */
private const val REALM_VERSION = 1L
