/*
 * Single analytics event recorded when a birth control method is missed.
 */
package app.analytics.events

enum class MethodMissedEvent(label: String) {
    METHOD_MISSED("Method Missed")
}
