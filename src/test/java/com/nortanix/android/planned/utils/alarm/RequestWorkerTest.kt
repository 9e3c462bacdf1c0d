package com.nortanix.android.planned.utils.alarm

import android.os.Looper
import app.data.onboarding.OnboardingRepository
import app.data.parse.BaseApiService
import app.queue.RequestQueue
import com.nortanix.android.planned.model.calendar.CalendarInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.time.Duration
import java.util.UUID

/**
 * The sync job, from the real app start: a calendar day queued on the device goes up to the
 * stand-in server when WorkManager runs RequestWorker, and leaves the queue.
 */
@RunWith(RobolectricTestRunner::class)
class RequestWorkerTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun queuedCalendarDayReachesTheServerAndLeavesTheQueue() {
        StubServer.start()
        val koin = GlobalContext.get()
        val queue = koin.get<RequestQueue>()
        val repository = koin.get<OnboardingRepository>()
        // The anonymous account, as the splash screen's view model makes it
        repository.loginWithToken().flatMapCompletable { repository.saveAnonymouosToken(it.token) }.subscribe()
        idleUntil { repository.hasAnonymousToken() }
        val id = UUID.randomUUID().toString()

        queue.enqueueCalendarCreate(CalendarInfo(id, "2024-03-01", "period_start", "period"))
        idleUntil { queue.getCreateCalendars() == null }
        var sent: List<String>? = null
        // The API answers on the main thread
        koin.get<BaseApiService>().getAccountData().subscribe { data -> sent = data.calendar!!.map { it.id } }
        idleUntil { sent != null }

        assertNull(queue.getCreateCalendars())
        assertEquals(listOf(id), sent)
    }

    private fun idleUntil(condition: () -> Boolean) {
        for (i in 0 until 60) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(100)
        }
    }
}
