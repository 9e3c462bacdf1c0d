/*
 * Settings analytics keys, read through value by logSettingEvent and used verbatim as JSON keys,
 * so renaming a string changes the key.
 */
package app.analytics.events

enum class SettingProperty(val value: String) {
    PROFILE_VIEWED("profile_viewed"),
    PREGNANCY_PREVENTION_CHANGED("pregnancy_prevention_changed"),
    /**
     * The key is logout_selected, with no underscore between log and out.
     */
    LOG_OUT_SELECTED("logout_selected"),
    EDIT_PERIOD_VIEWED("edit_period_viewed"),
    LAST_PERIOD_EDITED("last_period_edited"),
    PREVIOUS_BIRTH_CONTROL_CHANGED("previous_birth_control_changed"),
    TOTAL_BIRTH_CONTROL_EDITED("total_birth_control_edited"),
    SETTING_UPDATED("setting_updated"),
    VALUE_UPDATED("value_updated"),
    PREVIOUS_CHECK_IN_CHANGED("previous_check_in_changed"),
    TOTAL_CHECK_IN_EDITED("total_check_ins_edited"),
    PREVIOUS_GOALS_CHANGED("previous_goals_changed"),
    TOTAL_GOALS_CHANGED("total_goals_changed"),
    /**
     * Unlike the snake_case keys, this value and the two below it are plain phrases with spaces.
     */
    USER_VIEW_BIRTH_CONTROL_EDIT("User viewed \"edit birth control\" screen"),
    ADVICE("Pregnancy advice"),
    NO_ADVICE("no advice")
}
