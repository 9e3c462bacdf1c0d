package app.util.async

/**
 * Interface representing a function returning a completable
 */
interface CompletableAction<Parameters> : (Parameters) -> io.reactivex.Completable
