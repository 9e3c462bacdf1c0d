/*
 * Analytics events for signing in and for a forgotten password.
 */
package app.analytics.events

enum class AuthEvent(label: String) {
    SIGN_IN("Signed In"),
    FORGOT_PASSWORD("Forgot password")
}
