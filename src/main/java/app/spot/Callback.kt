/*
 * Declares one callback whose value type each call chooses, not each implementer.
 */
package app.spot

interface Callback {
    fun <T> accept(value: T)
}
