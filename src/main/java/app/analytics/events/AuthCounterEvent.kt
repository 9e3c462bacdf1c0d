/*
 * Counter names for sign-ins and forgot-password requests, read through eventName.
 */
package app.analytics.events

enum class AuthCounterEvent(val eventName: String) {
    TOTAL_SIGN_INS("total_sign_ins"),
    TOTAL_FORGOT_PASSWORD("total_forgot_password")
}
