/*
 * Lets a Unit-parameter completable action run without passing Unit explicitly.
 */
package app.util.async

fun CompletableAction<Unit>.invokeCompletable() = invoke(Unit)
