/*
 * Parameter and event keys for home page analytics, such as module names and positions, logging
 * actions, plus taps and viewed articles, read through eventName.
 */
package app.analytics.events

enum class HomeEventParam(val eventName: String) {
    MODULE_NAME("module_name"),
    CTA_ENGAGED("cta_engaged"),
    LOGGED("logged"),
    PLUS_TAPPED("plus_tapped"),
    UNLOGGED("unlogged"),
    HOMEPAGE_LOADED("home_page_loaded"),
    MODULE_POSITION_LOADED("module_position_loaded"),
    ARTICLE_TITLE("article_title"),
    TOTAL_ARTICLES_VIEWED("total_articles_viewed")
}
