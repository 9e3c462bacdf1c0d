package app.util.async

/**
 * Interface representing a function returning a result
 */
interface ResultAction<Parameters, Result> : (Parameters) -> Result
