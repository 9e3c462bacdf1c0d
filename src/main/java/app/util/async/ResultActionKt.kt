/*
 * Lets a Unit-parameter result action run without passing Unit explicitly.
 */
package app.util.async

fun <Result> ResultAction<Unit, Result>.invokeResult() = invoke(Unit)
