/*
 * Gives the throwable's message, or an empty string when it has none.
 */
package app.ui.extensions

fun Throwable.messageOrEmpty() = message ?: ""
