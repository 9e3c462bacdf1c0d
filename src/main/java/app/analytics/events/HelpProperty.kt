/*
 * Help property key strings, read through value by logHelpEvent and incrementHelpProperty.
 */
package app.analytics.events

enum class HelpProperty(val value: String) {
    MODULE_NAME("module_name"),
    CTA_ENGAGED("cta_engaged"),
    LOCATION("location"),
    TOTAL_MODULES_ENGAGED("total_modules_engaged"),
    QUESTION_TITLE("question_title"),
    FAQ_CATEGORY("faq_category"),
    TOTAL_FAQS_VIEWED("total_faqs_viewed"),
    /**
     * A String.format pattern: filling %s with "billing" gives total_billing_faqs_viewed.
     */
    TOTAL_FAQS_VIEWED_BY_CATEGORY("total_%s_faqs_viewed")
}
