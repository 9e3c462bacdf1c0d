/*
 * Builds RoomRequestQueue on the Realm-backed request DAO and a scheduler over WorkManager. It
 * then queues a create and two deletes of calendar days. A delete cancels the matching create that
 * was never sent instead of being queued itself. A delete of a day that was never queued for
 * creation stays queued for the server.
 */
package app.queue

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkManager
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.dao.RequestObjectDaoImpl
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.Executors

/** How deletes of calendar days are queued for the sync, built as LogicModule builds the queue. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomRequestQueueTest {

    @Test
    fun aDayDeletedBeforeItWasSentIsNeverSentWhileASentDayIsDeletedOnTheServer() {
        // A Realm of its own, deleted first so that no earlier queued requests remain, then made
        // the default.
        val configuration = RealmConfiguration.Builder().schemaVersion(1).build()
        Realm.deleteRealm(configuration)
        Realm.setDefaultConfiguration(configuration)
        val context = RuntimeEnvironment.getApplication()
        // WorkManager can be initialized only once per process, so a run that already did it
        // reuses that instance.
        if (!WorkManager.isInitialized()) {
            val background = Executors.newSingleThreadExecutor()
            WorkManager.initialize(context, Configuration.Builder().setExecutor(background).setTaskExecutor(background).build())
        }
        val queue = RoomRequestQueue(RequestObjectDaoImpl(), RequestScheduler(WorkManager.getInstance(context)))
        val unsent = CalendarInfo("unsent", "2024-03-01", "period_start", "period")
        val sent = CalendarInfo("sent", "2024-03-02", "period_start", "period")

        queue.enqueueCalendarCreate(unsent)
        queue.enqueueCalendarDelete(unsent)
        queue.enqueueCalendarDelete(sent)

        // Creating and then deleting the same day leaves nothing to create.
        assertNull(queue.getCreateCalendars())
        assertEquals(listOf("sent"), queue.getDeletedCalendarIds())
    }
}
