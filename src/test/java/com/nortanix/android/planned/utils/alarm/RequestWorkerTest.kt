package com.nortanix.android.planned.utils.alarm

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import app.core.client.NoOpClientProvider
import app.data.parse.ApiClient
import app.data.parse.AuthPrefs
import app.data.parse.BaseApiService
import app.queue.RequestQueue
import app.queue.RequestScheduler
import app.queue.RoomRequestQueue
import app.storage.SharedPrefsStore
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.dao.RequestObjectDaoImpl
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StubServer
import java.time.Duration
import java.util.UUID
import java.util.concurrent.Executors

/**
 * The sync job: a calendar day queued while offline goes up to the stand-in server when WorkManager
 * runs RequestWorker, and leaves the queue. Queue, scheduler and API are built as LogicModule,
 * UtilsModule and ServiceModule build them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RequestWorkerTest {

    private val context = RuntimeEnvironment.getApplication()
    private val authPrefs = AuthPrefs(SharedPrefsStore(context.getSharedPreferences("request_worker_test", Context.MODE_PRIVATE)))
    private val apiClient = ApiClient(authPrefs, context, NoOpClientProvider)

    @Before
    fun resultsOnTheCallingThread() {
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun stop() {
        stopKoin()
        RxAndroidPlugins.reset()
    }

    @Test
    fun queuedCalendarDayReachesTheServerAndLeavesTheQueue() {
        StubServer.start()
        val configuration = RealmConfiguration.Builder().schemaVersion(1).build()
        Realm.deleteRealm(configuration)
        Realm.setDefaultConfiguration(configuration)
        if (!WorkManager.isInitialized()) {
            val background = Executors.newSingleThreadExecutor()
            WorkManager.initialize(context, Configuration.Builder().setExecutor(background).setTaskExecutor(background).build())
        }
        val queue = RoomRequestQueue(RequestObjectDaoImpl(), RequestScheduler(WorkManager.getInstance(context)))
        startKoin {
            modules(module {
                single<RequestQueue> { queue }
                single<BaseApiService> { apiClient }
            })
        }
        authPrefs.saveAnonymousToken(apiClient.getAccount().blockingGet().token)
        val id = UUID.randomUUID().toString()

        queue.enqueueCalendarCreate(CalendarInfo(id, "2024-03-01", "period_start", "period"))
        for (i in 0 until 60) {
            if (queue.getCreateCalendars() == null) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(100)
        }

        assertNull(queue.getCreateCalendars())
        assertEquals(listOf(id), apiClient.getAccountData().blockingGet().calendar!!.map { it.id })
    }
}
