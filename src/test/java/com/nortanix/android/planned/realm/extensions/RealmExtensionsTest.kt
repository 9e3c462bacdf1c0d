/*
 * Checks the save() and initPk Realm extensions, against a fresh default Realm file for each test.
 * One test shows that saving an existing key updates in place; the other shows how initPk fills
 * unset ids from the largest id already stored or present in the batch.
 */
package com.nortanix.android.planned.realm.extensions

import com.nortanix.android.planned.model.cache.PillBrandList
import com.nortanix.android.planned.model.onboarding.Onboarding
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.util.Date

/** save() and initPk, by which the DAOs store and update their objects. */
class RealmExtensionsTest {

    /**
     * The same configuration is deleted and then set as default before each test.
     */
    private val configuration = RealmConfiguration.Builder().schemaVersion(1).build()

    @Before
    fun openEmptyRealm() {
        Realm.deleteRealm(configuration)
        Realm.setDefaultConfiguration(configuration)
    }

    @Test
    fun savingAChangedCopyUpdatesTheStoredOnboarding() {
        Onboarding(id = "current").save()
        // copyFromRealm gives an unmanaged copy, which can be changed outside a transaction and
        // after the instance closes.
        val copy = Realm.getDefaultInstance().use {
            it.copyFromRealm(it.where(Onboarding::class.java).findFirst()!!)
        }
        copy.endDate = Date(0)
        // Saving a copy with the same id updates the row, so the count stays at 1.
        copy.save()

        val stored = Realm.getDefaultInstance().use { it.copyFromRealm(it.where(Onboarding::class.java).findAll()) }
        assertEquals(1, stored.size)
        assertEquals(Date(0), stored[0].endDate)
    }

    @Test
    fun unsetBrandIdsAreNumberedAfterTheLargestKnown() {
        PillBrandList(id = 7).save()
        // The largest stored id is 7, so the new brand gets 8.
        PillBrandList(name = "new").save()
        val batch = listOf(PillBrandList(), PillBrandList(id = 20))
        // initPk sees 8 stored and 20 in the batch, and gives the unset entry 21; the batch itself
        // isn't saved, so only 7 and 8 are stored.
        Realm.getDefaultInstance().transaction { batch.initPk(it) }

        val ids = Realm.getDefaultInstance().use { realm ->
            realm.where(PillBrandList::class.java).findAll().map { it.id }
        }
        assertEquals(listOf(7, 8), ids)
        assertEquals(21, batch[0].id)
    }
}
