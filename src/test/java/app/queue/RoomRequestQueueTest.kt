package app.queue

import android.app.Application
import org.robolectric.RuntimeEnvironment
import androidx.work.Configuration
import androidx.work.WorkManager
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.dao.RequestObjectDaoImpl
import com.nortanix.android.planned.utils.alarm.RequestWorker
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

/** The offline sync queue as the Koin modules build it: Realm rows through the DAO, one worker. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomRequestQueueTest {

    private lateinit var workManager: WorkManager
    private lateinit var queue: RequestQueue

    @Before
    fun setUp() {
        val configuration = RealmConfiguration.Builder().schemaVersion(1).build()
        Realm.deleteRealm(configuration)
        Realm.setDefaultConfiguration(configuration)
        val context = RuntimeEnvironment.getApplication()
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(context, Configuration.Builder().setExecutor { it.run() }.build())
        }
        workManager = WorkManager.getInstance(context)
        queue = RoomRequestQueue(RequestObjectDaoImpl(), RequestScheduler(workManager))
    }

    private fun event(id: String) = CalendarInfo(id = id, date = "2026-12-01", event = "period", eventType = "period")

    @Test
    fun unsentCreatesAreCancelledAndUpdatesReplacedWithOneWorkerRun() {
        queue.enqueueCalendarCreates(listOf(event("a"), event("b")))
        queue.enqueueCalendarDelete(event("a"))
        queue.enqueueCalendarDelete(event("c"))

        assertEquals(listOf("b"), queue.getCreateCalendars()!!.map { it.id })
        assertEquals(listOf("c"), queue.getDeletedCalendarIds())

        // A reminder update replaces the one waiting.
        assertNull(queue.getNextUpdateReminder())
        queue.enqueueReminders(Date(0), mapOf("09:00" to true))
        queue.enqueueReminders(Date(0), mapOf("21:00" to false))
        assertEquals(listOf("21:00"), queue.getNextUpdateReminder()!!.reminders.map { it.timeOfDay })

        // The saves, all within 20 seconds, ask for the request worker once.
        assertEquals(1, workManager.getWorkInfosByTag(RequestWorker.NOTIFICATION_TAG).get().size)
    }
}
