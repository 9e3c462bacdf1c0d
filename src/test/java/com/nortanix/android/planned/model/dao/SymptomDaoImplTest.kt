/*
 * Checks SymptomDaoImpl's storage of symptoms in Realm, under a bare Application so that only the
 * default configuration set before each test is used. Each test starts from a deleted file, saves
 * a list from either the bundled asset or server responses, and then reads it back through the
 * DAO's lookups.
 */
package com.nortanix.android.planned.model.dao

import android.app.Application
import org.robolectric.RuntimeEnvironment
import app.assets.AssetLoader
import com.nortanix.android.planned.model.response.symptom.SymptomCategoryResponse
import com.nortanix.android.planned.model.response.symptom.SymptomResponse
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The symptoms the calendar screens look up, from the bundled asset and from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SymptomDaoImplTest {

    /**
     * JUnit makes a new test instance for each test, so every test gets its own DAO.
     */
    private val dao = SymptomDaoImpl()

    @Before
    fun openEmptyRealm() {
        val configuration = RealmConfiguration.Builder().schemaVersion(1).build()
        // The file is deleted before being set as the default, so that nothing from an earlier
        // test remains.
        Realm.deleteRealm(configuration)
        Realm.setDefaultConfiguration(configuration)
    }

    @Test
    fun theOfflineBundleIsStoredAndFoundByKey() {
        val assets = RuntimeEnvironment.getApplication().assets
        // With no list saved, the DAO reports that nothing is stored.
        assertFalse(dao.hasSymptomListInLocalDataBase())

        // The loaded list is copied into a MutableList, which is the form the save takes.
        dao.saveSymptomListInLocalDataBase(AssetLoader(assets).loadSymptoms().toMutableList())

        assertTrue(dao.hasSymptomListInLocalDataBase())
        // The key finds the entry, with the name and category the asset gives it.
        assertEquals("Cramps", dao.getSymptomFromKey("cramps")!!.name)
        assertEquals("body", dao.getSymptomFromKey("cramps")!!.category)
    }

    @Test
    fun aServerListReplacesTheStoredOneAndCustomSymptomsCanBeSwitchedOff() {
        dao.saveSymptomListInLocalDataBase(mutableListOf(SymptomResponse("cramps", "Cramps")))
        // Saving a second list replaces the first rather than adding to it, which is why "cramps"
        // is gone afterwards.
        dao.saveSymptomListInLocalDataBase(
            mutableListOf(
                SymptomResponse("custom_tea", "Tea", "🍵", category = SymptomCategoryResponse("custom")),
                SymptomResponse("custom_run", "Run", "🏃", category = SymptomCategoryResponse("custom"))
            )
        )
        assertNull(dao.getSymptomFromKey("cramps"))

        // The map goes from key to active flag, and only the keys it names are changed.
        dao.updateCustomEmojiStatus(mapOf("custom_tea" to false))

        // The switched-off symptom remains stored, but only active custom symptoms are listed.
        assertEquals(listOf("custom_run"), dao.getAllLocalCustomSymptoms().map { it.key })
        assertFalse(dao.getSymptomFromKey("custom_tea")!!.active)
    }
}
