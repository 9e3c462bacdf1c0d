/*
 * Sends queued offline changes to the server when WorkManager runs this worker and the ten-second
 * throttle in shouldRunSync allows it. doWork reads pending onboarding, cycle and calendar
 * creates, cycle updates, cycle and calendar deletes and the next reminder update from the
 * injected RequestQueue. It posts each batch through BaseApiService as an RxJava chain handed to
 * subscribeInto with the shared CompositeDisposable. On success the matching queue entries are
 * cancelled by id, so a batch that fails is left in the queue. doWork returns Result.success() in
 * every case.
 */
package com.nortanix.android.planned.utils.alarm

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.data.parse.BaseApiService
import app.network.error.NoConnectionException
import app.queue.RequestQueue
import app.ui.extensions.subscribeInto
import com.nortanix.android.planned.model.request.NotificationRequest
import com.nortanix.android.planned.model.request.calendar.CalendarDeleteRequest
import com.nortanix.android.planned.model.request.calendar.CalendarRequest
import com.nortanix.android.planned.model.request.calendar.CycleRequest
import com.nortanix.android.planned.model.request.onboarding.OnboardingRequest
import com.nortanix.android.planned.model.response.DeleteResponse
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import java.util.Date
import java.util.concurrent.TimeUnit

class RequestWorker(
    context: Context, workerParams: WorkerParameters
) : Worker(context, workerParams), KoinComponent {

    companion object {
        const val NOTIFICATION_TAG = "request_worker"
    }

    /**
     * Both dependencies are resolved lazily through Koin on first use.
     */
    private val storage: RequestQueue by inject()
    private val serviceApi: BaseApiService by inject()
    private val disposables = CompositeDisposable()

    /**
     * Epoch milliseconds of the last accepted sync; 0 means none has run in this worker instance.
     */
    private var lastRequestTime: Long = 0L

    /**
     * Clearing disposes the subscriptions started by the sync steps, so their success callbacks no
     * longer change the queue after the worker is stopped.
     */
    override fun onStopped() {
        super.onStopped()
        disposables.clear()
    }

    /**
     * Each step only starts its request and does not wait for the others, so their completions can
     * arrive in any order.
     */
    override fun doWork(): Result {
        if (shouldRunSync()) {
            // sync the onboarding data
            createOnBoardings()
            // sync the cycle data
            createCycles()
            // sync the cycle update data
            updateCycles()
            // sync the cycle delete data
            removeCycles()
            // sync data
            createCalendarEvents()
            // delete data
            deleteCalendarEvents()
            // sync reminder data
            syncNotification()
        }
        return Result.success()
    }

    private fun shouldRunSync(): Boolean {
        // skip the sync if the last one ran less than 10 seconds ago
        if (lastRequestTime == 0L) {
            lastRequestTime = Date().time
            return true
        }

        // Example: last run at 1,000,000 ms and now at 1,009,999 ms gives 9,999 ms, which
        // toSeconds truncates to 9, so the sync is skipped and the timestamp is kept. At 1,012,000
        // ms the difference is 12 s and the sync runs.
        val i = Date().time - lastRequestTime
        val diff = TimeUnit.MILLISECONDS.toSeconds(i)
        if (diff < 10) {
            return false
        }

        // Only accepted runs move the timestamp, so skipped calls do not extend the wait.
        lastRequestTime = Date().time

        return true
    }

    private fun saveOnboarding(
        list: List<OnboardingRequest>,
        success: () -> Unit
    ) {
        serviceApi.postOnboardingRecords(list)
            .doOnSuccess {
                success()
            }
            .doOnError {
            }
            .subscribeInto(disposables)
    }

    private fun saveCycles(
        list: List<CycleRequest>,
        success: () -> Unit
    ) {
        serviceApi.postCycleRecords(list)
            .doOnSuccess {
                success()
            }
            .doOnError {
            }
            .subscribeInto(disposables)
    }

    /**
     * Unlike the create paths, deletes clear queue entries using the ids the server reports as
     * deleted, not the ids that were sent.
     */
    private fun deleteCycles(list: List<String>) {
        serviceApi.deleteCycleRecords(CalendarDeleteRequest(records = list))
            .doOnSuccess { e ->
                removeDeletedRecords(e)
            }
            .doOnError { e ->
                handleDeleteError(e)
            }
            .subscribeInto(disposables)
    }

    private fun saveNotification(
        request: NotificationRequest,
        success: () -> Unit
    ) {
        serviceApi.updateNotificationRecords(request)
            .doOnSuccess {
                success()
            }
            .doOnError {
            }
            .subscribeInto(disposables)
    }

    /**
     * Same pattern as saveOnboarding, except that failures are logged at debug level.
     */
    private fun saveCalendarEvents(list: List<CalendarRequest>, success: () -> Unit) {
        serviceApi.postCalendarRecords(list)
            .doOnSuccess {
                success()
            }
            .doOnError { e ->
                Timber.d("error with saveCalendarEvents: %s", e.message)
            }
            .subscribeInto(disposables)
    }

    /**
     * This overload takes the ids; the no-argument deleteCalendarEvents reads them from the queue
     * and calls it.
     */
    private fun deleteCalendarEvents(list: List<String>) {
        serviceApi.deleteCalendarRecords(CalendarDeleteRequest(records = list))
            .doOnSuccess { e ->
                removeDeletedRecords(e)
            }
            .doOnError { e ->
                handleDeleteError(e)
            }
            .subscribeInto(disposables)
    }

    /**
     * Error handling for delete requests: a NoConnectionException
     * still carries the delete response.
     * */
    private fun handleDeleteError(e: Throwable) {
        // The ids in the response attached to the exception are still removed; any other error
        // leaves the queue unchanged.
        if (e is NoConnectionException) {
            removeDeletedRecords(e.getDeleteResponse())
        }
    }

    /**
     * A null response or a null deleted list does nothing.
     */
    private fun removeDeletedRecords(response: DeleteResponse?) {
        // remove the record from the queue only on delete
        response?.deleted?.forEach { id ->
            storage.cancelDelete(id)
        }
    }

    /**
     * On success, each sent onboarding request's id goes to cancelCreate. If getCreateOnboardings
     * returns null, no request is made.
     */
    private fun createOnBoardings() {
        storage.getCreateOnboardings()?.let { requests ->
            saveOnboarding(requests) {
                requests.forEach { storage.cancelCreate(it.id) }
            }
        }
    }

    private fun createCycles() {
        storage.getCreateCycles()?.let { requests ->
            saveCycles(requests) {
                requests.forEach { storage.cancelCreate(it.id) }
            }
        }
    }

    private fun updateCycles() {
        // Cycle updates go through the same endpoint as creates, and success clears the update
        // entries instead of the create entries.
        storage.getUpdateCycles()?.let { requests ->
            saveCycles(requests) {
                requests.forEach { storage.cancelUpdate(it.id) }
            }
        }
    }

    private fun removeCycles() {
        storage.getDeletedCycleIds()?.let { cycleIds ->
            deleteCycles(cycleIds)
        }
    }

    /**
     * Sends a single NotificationRequest rather than a list.
     */
    private fun syncNotification() {
        storage.getNextUpdateReminder()?.let { requests ->
            saveNotification(requests) {
                // The update is cleared under the fixed key reminder_id rather than an id taken
                // from the request.
                storage.cancelUpdate("reminder_id")
            }
        }
    }

    /**
     * Same flow as createOnBoardings, applied to calendar entries.
     */
    private fun createCalendarEvents() {
        storage.getCreateCalendars()?.let { requests ->
            saveCalendarEvents(requests) {
                requests.forEach { storage.cancelCreate(it.id) }
            }
        }
    }

    private fun deleteCalendarEvents() {
        storage.getDeletedCalendarIds()?.let { eventIds ->
            deleteCalendarEvents(eventIds)
        }
    }

}
