/*
 * Makes the anonymous account and queues one calendar create in RequestQueue. It waits until the
 * queue's create list reads null, then fetches account data through BaseApiService. It expects
 * exactly that calendar id to come back.
 */
package com.nortanix.android.planned.utils.alarm

import app.data.onboarding.OnboardingRepository
import app.data.parse.BaseApiService
import app.queue.RequestQueue
import com.nortanix.android.planned.idleUntil
import com.nortanix.android.planned.model.calendar.CalendarInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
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
        idleUntil(Duration.ofSeconds(1)) { repository.hasAnonymousToken() }
        // The id is random, so a match in the account data can only come from this enqueue.
        val id = UUID.randomUUID().toString()

        queue.enqueueCalendarCreate(CalendarInfo(id, "2024-03-01", "period_start", "period"))
        idleUntil(Duration.ofSeconds(1)) { queue.getCreateCalendars() == null }
        var sent: List<String>? = null
        // The API answers on the main thread
        koin.get<BaseApiService>().getAccountData().subscribe { data -> sent = data.calendar!!.map { it.id } }
        idleUntil(Duration.ofSeconds(1)) { sent != null }

        assertNull(queue.getCreateCalendars())
        // listOf(id) means the account holds this one calendar and no other.
        assertEquals(listOf(id), sent)
    }
}
