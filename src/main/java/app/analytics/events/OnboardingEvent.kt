/*
 * Analytics events for the onboarding flow, one for each screen viewed, plus account creation and
 * completion. The screens cover welcome and existing-user sign-in, goals and pregnancy advice, and
 * birth control choice and its info. Method setup covers pill brand, custom pill, current pack and
 * placebo schedule, patch and ring wear, break and schedule, and shot, implant and IUD dates.
 * Further screens cover IUD brand and type, period cycle, duration and regularity, and reminders.
 * Each constant carries a readable label passed to its constructor.
 */
package app.analytics.events

enum class OnboardingEvent(label: String) {
    IUD_DATE_VIEWED("IUD Date Viewed"),
    EXISTING_USER_SING_IN_VIEWED("Existing User Sign In Viewed"),
    ACCOUNT_CREATED("Account Created"),
    PREGNANCY_ADVICE_VIEWED("Pregnancy Advice Viewed"),
    GOALS_VIEWED("Goals Viewed"),
    BIRTH_CONTROL_VIEWED("Birth Controls Viewed"),
    IUD_BRAND_VIEWED("IUD Brand Viewed"),
    IMPLANT_DATE_VIEWED("Implant Date Viewed"),
    PATCH_BREAK_VIEWED("Patch Break Viewed"),
    PATCH_SCHEDULE_VIEWED("Patch Schedule Viewed"),
    PERIOD_CYCLE_VIEWED("Period Cycle Viewed"),
    BIRTH_CONTROL_INFO_VIEWED("Birth Control Info Viewed"),
    IUD_TYPE_VIEWED("IUD Type Viewed"),
    CURRENT_PATCH_VIEWED("Current Patch Viewed"),
    PERIOD_REGULARITY_VIEWED("Period Regularity Viewed"),
    BREAK_WEEK_VIEWED("Break Week Viewed"),
    PLACEBO_SCHEDULE_VIEWED("Placebo Schedule Viewed"),
    CUSTOM_CONTINUOUS_PLACEBO_VIEWED("Custom Continuous Placebo Viewed"),
    ONBOARD_COMPLETE("Onboard Complete"),
    PATCH_WORN_VIEWED("Patch Worn Viewed"),
    PERIOD_DURATION_VIEWED("Period Duration Viewed"),
    WELCOME_VIEWED("Welcome Viewed"),
    CUSTOM_CONTINUOUS_BREAK_VIEWED("Custom Continuous Break Viewed"),
    PILL_BRAND_VIEWED("Pill Brand Viewed"),
    REMINDER_SCREEN_VIEWED("Reminder Screen Viewed"),
    CUSTOM_PILL_VIEWED("Custom Pill Viewed"),
    RING_WORN_VIEWED("Ring Worn Viewed"),
    RING_SCHEDULE_VIEWED("Ring Schedule Viewed"),
    CURRENT_RING_VIEWED("Current Ring Viewed "),
    SHOT_DATA_VIEWED("Shot Date Viewed"),
    CURRENT_PACK_VIEWED("Current Pack Viewed"),
    RING_DATE_VIEWED("Ring Date Viewed "),
    RING_DAY_VIEWED("Ring Day Viewed "),
    RING_BREAK_VIEWED("Ring Break Viewed"),
}
