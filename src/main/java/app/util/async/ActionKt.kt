package app.util.async

/**
 * Lets an action that takes no parameters be called as `action()`.
 */
operator fun <Result> ((Unit) -> Result).invoke(): Result = invoke(Unit)
