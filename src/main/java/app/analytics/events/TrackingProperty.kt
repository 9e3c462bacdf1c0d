/*
 * Key strings for onboarding analytics, read through value by logOnboardingEvent, which uses each
 * string verbatim as the JSON key. JSON keys are case-sensitive, so the exact spelling of each
 * value decides which property a reading lands under. Most values are lowercase snake_case; the
 * exceptions are marked where they occur.
 */
package app.analytics.events

enum class TrackingProperty(val value: String) {
    /**
     * The IUD keys (IUD_inserted, IUD_brand, IUD_selected) keep an uppercase IUD prefix; changing
     * its case produces a different key.
     */
    IUD_INSERTED("IUD_inserted"),
    EXISTING_USER_CREATED("existing_user_account_created"),
    ACCOUNT_CREATED("account_created"),
    ACCOUNT_CREATED_PATH("account_creation_path"),
    ADVICE_SELECTED("advice_selected"),
    GOALS_SELECTED("goals_selected"),
    BIRTH_CONTROL_TYPE("birth_control_type"),
    IUD_BRAND("IUD_brand"),
    IMPLANT_IMPLANTED("implant_implanted"),
    PATCH_BREAK_SCHEDULE("patch_break_schedule"),
    PATCH_SCHEDULE("patch_schedule"),
    PERIOD_DATE_KNOWN("period_date_known"),
    PERIOD_DATE_UNKNOWN("period_date_unknown"),
    EXISTING_USER_ACCOUNT_SKIPPED("existing_user_account_skipped"),
    INFO_SELECTED("info_selected"),
    IUD_SELECTED("IUD_selected"),
    PATCH_NUMBER("patch_number"),
    PERIOD_PREDICTABILITY("period_predictability"),
    PLACEBO_SCHEDULE("placebo_schedule"),
    CUSTOM_PLACEBO_SCHEDULED("custom_placebo_scheduled"),
    ONBOARD_FINISHED("onboard_finished"),
    PATCH_WORN("patch_worn"),
    PERIOD_LENGTH("period_length"),
    NEW_USER_VISITED("new_user_visited"),
    PILL_BREAK_STATUS("pill_break_status"),
    CUSTOM_BREAK_SCHEDULED("custom_break_scheduled"),
    PILL_BRAND("pill_brand"),
    /**
     * The pill-pack keys come in plain and custom_ pairs covering brand, pill count, placebo count
     * and formula type, so each variant lands under its own key.
     */
    PILL_PACK_NUM_OF_PILLS("pill_pack_num_of_pills"),
    PILL_PACK_NUM_OF_PLACEBOS("pill_pack_num_of_placebos"),
    PILL_PACK_FORMULA_TYPE("pill_pack_formula_type"),
    REMINDER_OPTED_OUT("reminder_opted_out"),
    REMINDER_SELECTED("reminder_selected"),
    CUSTOM_PILL_BRAND("custom_pill_brand"),
    CUSTOM_PILL_PACK_NUM_OF_PILLS("custom_pill_pack_num_of_pills"),
    CUSTOM_PILL_PACK_NUM_OF_PLACEBOS("custom_pill_pack_num_of_placebos"),
    CUSTOM_PILL_PACK_FORMULA_TYPE("custom_pill_pack_formula_type"),
    RING_WORN("ring_worn"),
    RING_SCHEDULE("ring_schedule"),
    CURRENT_RING("current_ring"),
    LAST_SHOT_UNKNOWN("last_shot_unknown"),
    LAST_SHOT_KNOWN("last_shot_known"),
    /**
     * Unlike its neighbours, this value is a spaced, title-case phrase, and it is sent as the key
     * exactly as written.
     */
    PERIOD_REGULARITY("Period Regularity Viewed"),
    CURRENT_PACK_BREAK_NUMBER("current_pack_break_number"),
    RING_DATE_CHANGED("ring_date_changed"),
    PILL_BREAK_SCHEDULE("pill_break_schedule"),
    NEW_RING_DAY("new_ring_day"),
    RING_BREAK_SCHEDULE("ring_break_schedule")
}
