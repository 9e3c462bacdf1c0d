/*
 * Gives the fixed "--" placeholder, with a static JvmName form for Java callers; the provider
 * itself is never read.
 */
package app.ui.extensions

import app.spot.ResourceProvider

/**
 * Returns the "--" placeholder value.
 */
fun ResourceProvider.placeholderFor(): String {
    return "--"
}

@JvmName("placeholderForProvider")
fun placeholderFor(resourceProvider: ResourceProvider): String = resourceProvider.placeholderFor()
