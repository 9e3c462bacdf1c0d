/*
 * A resources-screen analytics event that sends the name back_from_faq.
 */
package app.analytics

object BackFromFaqEvent: AnalyticsEvent.ResourcesEvent("back_from_faq")
