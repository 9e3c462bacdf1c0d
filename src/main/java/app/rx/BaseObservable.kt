/*
 * Each subscriber is first attached to the source and then gets the current value at once as its
 * first item.
 */
package app.rx

import io.reactivex.Observable
import io.reactivex.Observer

abstract class BaseObservable<T : Any> : Observable<T>() {
    override fun subscribeActual(observer: Observer<in T>) {
        observeSource(observer)
        observer.onNext(getValue())
    }

    protected abstract fun observeSource(observer: Observer<in T>)

    protected abstract fun getValue(): T
}
