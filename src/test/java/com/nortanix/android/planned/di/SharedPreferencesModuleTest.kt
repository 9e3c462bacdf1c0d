/*
 * Seeds the app's former plain preferences file with values written as SharedPrefsStore wrote
 * them, runs migrateSharedPreferencesIfNeeded, and checks that each key leaves the plain file and
 * reads back through SharedPrefsStore over the encrypted preferences. JSON strings decode to their
 * text and numbers decode to Int. String sets move across as sets.
 */
package com.nortanix.android.planned.di

import android.app.Application
import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.storage.SharedPrefsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's preferences: plain values of an older install move into the encrypted store. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharedPreferencesModuleTest {

    @Test
    fun plainValuesAreMigratedAndReadBackDecrypted() {
        val context = RuntimeEnvironment.getApplication()
        val plain = context.getSharedPreferences("com.nortanix.android.planned.shared_pref", Context.MODE_PRIVATE)
        // SharedPrefsStore wrote every value as a JSON string.
        plain.edit().putString("key_email_user_logged", "\"a@b.c\"").putString("key_sign_in", "3")
            .putStringSet("key_set", setOf("a", "b")).commit()

        // Migration runs before the encrypted store is opened, so the reads below see the moved
        // values.
        migrateSharedPreferencesIfNeeded(context)
        val store = SharedPrefsStore(getEncryptedSharedPreferences(context))

        assertFalse(plain.contains("key_email_user_logged"))
        assertEquals("a@b.c", store.get<String>("key_email_user_logged", String::class.java))
        // The stored text "3" decodes as JSON into the Int 3.
        assertEquals(3, store.get<Int>("key_sign_in", Int::class.java))
        assertEquals(setOf("a", "b"), getEncryptedSharedPreferences(context).getStringSet("key_set", null))
        // A write made after migration must survive, read back through a second store on freshly
        // opened encrypted preferences.
        store.put("key_sign_in", 4)
        assertEquals(4, SharedPrefsStore(getEncryptedSharedPreferences(context)).get<Int>("key_sign_in", Int::class.java))
    }
}
