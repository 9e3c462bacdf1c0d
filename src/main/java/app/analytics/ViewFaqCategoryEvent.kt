/*
 * A resources-screen analytics event that sends the name view_faq_category.
 */
package app.analytics

object ViewFaqCategoryEvent: AnalyticsEvent.ResourcesEvent("view_faq_category")
