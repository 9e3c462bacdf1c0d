package app.livedata

/**
 * Wraps a value posted through [EventLiveData].
 */
open class Event<T>(private val value: T)
