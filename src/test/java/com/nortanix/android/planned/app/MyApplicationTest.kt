/*
 * Checks MyApplication as Robolectric starts it from the manifest, so its onCreate, with Koin, its
 * initializers and the opening of Realm, has run before each test body. Koin stays started across
 * the process, so each test stops it afterwards, letting the next test's application start it
 * again.
 */
package com.nortanix.android.planned.app

import com.amplitude.api.Amplitude
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.nortanix.android.planned.model.onboarding.Onboarding
import com.nortanix.android.planned.realm.RealmOpenHelper
import com.nortanix.android.planned.realm.extensions.save
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app as the manifest starts it: MyApplication with its Koin modules and startup tasks. */
@RunWith(RobolectricTestRunner::class)
class MyApplicationTest {

    @After
    fun stopApp() {
        // Without this, the next application's startKoin would find a context that is already
        // started and fail.
        stopKoin()
    }

    @Test
    fun `onCreate starts Koin, runs the registered initializers and opens Realm`() {
        assertTrue(RuntimeEnvironment.getApplication() is MyApplication)
        // A device id exists only once the Amplitude initializer has run.
        assertNotNull(Amplitude.getInstance().deviceId)
        assertEquals("0.0.0", FirebaseRemoteConfig.getInstance().getString("in_app_updates_immediate_min_version"))
        // Opening the default instance shows that onCreate set a default configuration; closing it
        // frees the instance.
        Realm.getDefaultInstance().close()
    }

    @Test
    fun `data saved after a database recovery survives the next start`() {
        // A database that the stored key can't read: one made with another key.
        Realm.deleteRealm(Realm.getDefaultConfiguration())
        Realm.getInstance(RealmConfiguration.Builder().encryptionKey(ByteArray(64)).build()).close()
        val realmHelper = GlobalContext.get().get<RealmOpenHelper>()
        // Has to cope with a file it cannot read and leave a default Realm that can be written to.
        realmHelper.initRealm()
        Onboarding(id = "after-recovery").save()

        // The next start opens the database as MyApplication does.
        realmHelper.initRealm()
        // use closes the instance even if the query throws.
        val ids = Realm.getDefaultInstance().use { realm -> realm.where(Onboarding::class.java).findAll().map { it.id } }
        assertEquals(listOf("after-recovery"), ids)
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun `every definition in the started modules can be built`() {
        val koin = GlobalContext.get()
        // Only root-scope definitions are built, since scoped ones need an open scope to resolve.
        val root = koin.scopeRegistry.rootScope.scopeQualifier
        // distinct() collapses a definition that is registered under more than one key, so it is
        // built once.
        val failures = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
            .filter { it.scopeQualifier == root }
            .mapNotNull { definition ->
                runCatching { koin.get<Any>(definition.primaryType, definition.qualifier, null) }
                    .exceptionOrNull()?.let { "${definition.primaryType.simpleName}: $it" }
            }
        assertEquals(emptyList<String>(), failures)
    }
}
