package app.util.async

/**
 * Interface representing a function returning a single observable
 */
interface SingleAction<Parameters, Result> : (Parameters) -> io.reactivex.Single<Result>
