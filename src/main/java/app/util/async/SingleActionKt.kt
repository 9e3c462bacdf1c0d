/*
 * Lets a Unit-parameter single action run without passing Unit explicitly.
 */
package app.util.async

fun <Result> SingleAction<Unit, Result>.invokeSingle() = invoke(Unit)
