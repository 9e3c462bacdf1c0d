package app.fentavia

import io.reactivex.Completable

/**
 * Refreshes the future events of the current birth control method.
 */
interface FutureEventsRefresher {
    /**
     * Refreshes future events.
     *
     * @return a [Completable] that does the refresh when subscribed to.
     */
    fun refresh(): Completable
}
