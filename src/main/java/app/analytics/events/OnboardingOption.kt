/*
 * Onboarding answer labels, read through value; they mix sentence case and lowercase, so any
 * comparison must use the exact text.
 */
package app.analytics.events

enum class OnboardingOption(val value: String) {
    IM_NOT_SURE("I'm not sure"),
    EMAIL_PASSWORD_PROVIDED("email & password provided"),
    ONBOARDING("onboarding"),
    DONT_CREATE_ACCOUNT("don't create account"),
    PERIOD_BIRTH_CONTROL("Period and Birth Control"),
    PERIOD("Period"),
    NOT_SURE_SEE_MY_CYCLE("Note sure, see my cycle"),
    SEE_MY_CYCLE("see my cycle"),
    DONT_SEND_REMINDERS("Don't send reminders")
}
