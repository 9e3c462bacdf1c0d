/*
 * Wraps each posted value in an Event and posts it asynchronously.
 */
package app.livedata

import androidx.lifecycle.MutableLiveData

class EventLiveData<T> : MutableLiveData<Event<out T>>() {
    fun postEvent(value: T) {
        postValue(Event(value))
    }
}
