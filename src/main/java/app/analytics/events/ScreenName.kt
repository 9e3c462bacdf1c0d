/*
 * Screen names for analytics; only the home page is listed here.
 */
package app.analytics.events

enum class ScreenName(val eventName: String) {
    HOME_PAGE("HomePage")
}
