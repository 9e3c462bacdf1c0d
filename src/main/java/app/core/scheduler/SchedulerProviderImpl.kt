/*
 * Maps the scheduler roles to RxJava's Android main-thread scheduler and its shared I/O scheduler.
 */
package app.core.scheduler

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SchedulerProviderImpl : SchedulerProvider {

    /**
     * Default work shares the I/O scheduler.
     */
    override fun getDefaultScheduler(): Scheduler = getIoThread()

    override fun getMainThread(): Scheduler = AndroidSchedulers.mainThread()

    override fun getIoThread(): Scheduler = Schedulers.io()
}
