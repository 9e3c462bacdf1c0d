/*
 * Thread-switching helpers for RxJava chains. async subscribes the upstream on the provider's IO
 * scheduler and moves downstream signals to its main scheduler, so operators chained after it run
 * on the main thread. The apply* functions and their Java-named twins all route to async with the
 * default provider. subscribeInto ties a fire-and-forget subscription to a CompositeDisposable.
 */
package app.ui.extensions

import app.core.scheduler.SchedulerProvider
import app.core.scheduler.SchedulerProviderImpl
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

/**
 * The IO scheduler for the work and the Android main thread for the result, unless a
 * [SchedulerProvider] is handed in.
 */
private val defaultSchedulers: SchedulerProvider = SchedulerProviderImpl()

/**
 * Subscribes on the provider's IO thread and delivers on its main thread.
 */
fun <T> Single<T>.async(schedulerProvider: SchedulerProvider = defaultSchedulers): Single<T> =
    subscribeOn(schedulerProvider.getIoThread()).observeOn(schedulerProvider.getMainThread())

fun Completable.async(schedulerProvider: SchedulerProvider = defaultSchedulers): Completable =
    subscribeOn(schedulerProvider.getIoThread()).observeOn(schedulerProvider.getMainThread())

fun <T> Maybe<T>.async(schedulerProvider: SchedulerProvider = defaultSchedulers): Maybe<T> =
    subscribeOn(schedulerProvider.getIoThread()).observeOn(schedulerProvider.getMainThread())

fun <T> Observable<T>.async(schedulerProvider: SchedulerProvider = defaultSchedulers): Observable<T> =
    subscribeOn(schedulerProvider.getIoThread()).observeOn(schedulerProvider.getMainThread())

/**
 * The apply* forms take no provider, so only async can be given a different SchedulerProvider.
 */
fun <T> Single<T>.applySingleSchedulers(): Single<T> = async()

/**
 * Java sees the Single extension above as a static applySingleSchedulers(Single); this plain
 * function would have the same signature, hence the other name.
 */
@JvmName("applySingleSchedulersTo")
fun <T> applySingleSchedulers(single: Single<T>): Single<T> = single.async()

fun Completable.applyCompletableSchedulers(): Completable = async()

@JvmName("applyCompletableSchedulersTo")
fun applyCompletableSchedulers(completable: Completable): Completable = completable.async()

fun <T> Maybe<T>.applyMaybeSchedulers(): Maybe<T> = async()

@JvmName("applyMaybeSchedulersTo")
fun <T> applyMaybeSchedulers(maybe: Maybe<T>): Maybe<T> = maybe.async()

/**
 * Subscribes and keeps the subscription in [disposables], so clearing them cancels the call.
 * Errors are left to the chain's own doOnError.
 */
fun <T> Single<T>.subscribeInto(disposables: CompositeDisposable) {
    // The empty error consumer swallows a failure here instead of letting it reach RxJava's global
    // error handler.
    disposables.add(subscribe({}, {}))
}
