/*
 * A closed set of analytics events, each a singleton carrying a fixed name that getEventName
 * returns, grouped under sealed screen types. Names are not unique: PeriodSubmitActionsEvent and
 * HomeSubmitActionsEvent both send submit_actions, and all three home banner objects send
 * click_home_banner_cta.
 */
package app.analytics

sealed class AnalyticsEvent(private val eventName: String) {
    fun getEventName(): String = eventName

    sealed class ProfileEvent(eventName: String): AnalyticsEvent(eventName) {
        object ProfileViewEvent: ProfileEvent("view_profile_screen")

        object UpdateBcMethodEvent: ProfileEvent("update_bc_method")

        object SubmitNewReminderEvent: ProfileEvent("submit_new_reminder")
    }

    sealed class ResourcesEvent(eventName: String): AnalyticsEvent(eventName) {
        object ResourcesViewEvent: ResourcesEvent("view_resources_screen")
    }

    sealed class PeriodEvent(eventName: String): AnalyticsEvent(eventName) {
        object PeriodSubmitActionsEvent: PeriodEvent("submit_actions")
        object EditPeriodEvent: PeriodEvent("edit_period")
        object LaunchAppEvent: PeriodEvent("launch_app")
    }

    sealed class PeriodConfirmEvent(eventName: String): AnalyticsEvent(eventName) {
        object ConfirmPeriodEvent: PeriodConfirmEvent("confirm_period")
    }

    sealed class HomeEvent(eventName: String): AnalyticsEvent(eventName) {
        object HomeViewEvent: HomeEvent("view_home")
        object HomeSubmitActionsEvent: HomeEvent("submit_actions")
        object HomeBannerCta: HomeEvent("click_home_banner_cta")
        /**
         * This is a distinct object from HomeBannerCta, but it sends the same name, so a receiver
         * can't tell the two apart by name alone.
         */
        object HomeBannerCtaAlt: HomeEvent("click_home_banner_cta")
        object HomeBannerCtaSecond: HomeEvent("click_home_banner_cta")
    }
}
