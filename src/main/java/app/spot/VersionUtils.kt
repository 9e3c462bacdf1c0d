/*
 * Compares dotted version strings number by number and pads the shorter one with zeros, so "1.2"
 * is less than "1.2.1" and "1.10" beats "1.9".
 */
package app.spot

fun String.isVersionLessThan(target: String): Boolean {
    // Non-digits are stripped from each part, and a part with no digits is dropped, so "1.beta.3"
    // becomes [1, 3].
    val versionParts = this.split(".").mapNotNull { it.filter { it.isDigit() }.toIntOrNull() }
    val targetParts = target.split(".").mapNotNull { it.filter { it.isDigit() }.toIntOrNull() }

    for (i in 0 until maxOf(versionParts.size, targetParts.size)) {
        val part = versionParts.getOrElse(i) { 0 }
        val targetPart = targetParts.getOrElse(i) { 0 }

        if (part < targetPart) return true
        if (part > targetPart) return false
    }
    return false // Equal versions are not considered "less than"
}
