/*
 * Supplies the RxJava schedulers for default, main-thread and I/O work.
 */
package app.core.scheduler

import io.reactivex.Scheduler

interface SchedulerProvider {
    fun getDefaultScheduler(): Scheduler
    fun getMainThread(): Scheduler
    fun getIoThread(): Scheduler
}
