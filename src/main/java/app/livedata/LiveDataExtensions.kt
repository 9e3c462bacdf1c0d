package app.livedata

/**
 * Same as [EventLiveData.postEvent], posting [Unit] as the value.
 */
fun EventLiveData<Unit>.postUnit() {
    // Gives an argument-free signal for events that carry no data.
    postEvent(Unit)
}
