/*
 * Snake-case keys for missed pill, patch and ring events and for where the miss happened.
 */
package app.analytics.events

enum class MissedEvent(val eventName: String) {
    LOCATION_OF_METHOD_MISSED("location_of_method_missed"),
    PILL_MISSED("pill_missed"),
    PATCH_MISSED("patch_missed"),
    RING_MISSED("ring_missed"),
}
