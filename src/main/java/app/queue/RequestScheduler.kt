/*
 * Throttles scheduling of the background RequestWorker. Each call to requestIfDue enqueues a
 * one-shot worker with a 2 second delay. This happens only if no worker was scheduled before, or
 * if more than 20 seconds have passed since the recorded time.
 */
package app.queue

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.nortanix.android.planned.utils.alarm.RequestWorker

import java.util.Date
import java.util.concurrent.TimeUnit

// Schedules the request worker, at most once every 20 seconds
class RequestScheduler(private val workManager: WorkManager) {

    /**
     * Epoch milliseconds of the last scheduled run; null means the next call schedules at once.
     */
    private var lastRequestTime: Long? = null

    private fun enqueueRequestWorker() {
        val requestWork = OneTimeWorkRequest.Builder(RequestWorker::class.java)
                .addTag(RequestWorker.NOTIFICATION_TAG)
                .setInitialDelay(2, TimeUnit.SECONDS)
                .build()

        workManager.enqueue(requestWork)
    }

    /**
     * Calls inside the window are dropped, not deferred. With a last time of 0, a call at 15000 ms
     * does nothing and a call at 25000 ms enqueues.
     */
    fun requestIfDue() {
        val lastTime = lastRequestTime

        if (lastTime == null) {
            lastRequestTime = Date().time
            enqueueRequestWorker()
        } else {
            if (Date().time - lastTime > 20000) {
                enqueueRequestWorker()
                setLastRequestTime(Date().time)
            }
        }
    }

    /**
     * Passing null resets the throttle so the next requestIfDue enqueues immediately.
     */
    fun setLastRequestTime(time: Long?) {
        this.lastRequestTime = time
    }
}
