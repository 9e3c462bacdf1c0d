/*
 * Describes each check-in or reminder card as a type code plus optional string resources for
 * emoji, title, body, two link buttons and three buttons, and resolves a stored code back to its
 * entry through fromType. Entries whose title comes from a reminder_ resource fill cta1 and cta2
 * and leave both link slots null, while the rest fill linkCta1 and cta1 and leave cta2 and cta3
 * null. Any slot may be null, so the code that renders an entry has to skip empty slots.
 */
package com.nortanix.android.planned.model.reminder

import androidx.annotation.StringRes
import com.spotontracker.R

/**
 * Every resource field is a nullable Int id; a null means that slot has no text for the entry, and
 * NONE sets all of them to null.
 */
enum class CheckinType(
    val type: String,
    @get:StringRes val emoji: Int?,
    @get:StringRes val title: Int?,
    @get:StringRes val body: Int?,
    @get:StringRes val linkCta1: Int?,
    @get:StringRes val linkCta2: Int?,
    @get:StringRes val cta1: Int?,
    @get:StringRes val cta2: Int?,
    @get:StringRes val cta3: Int?,
) {
    CHECK_IN_REM_GENERAL_C3(
        "REM_GENERAL_C3",
        R.string.check_in_general_c3_emoji,
        R.string.reminder_check_in_general_c3_title,
        R.string.reminder_check_in_general_c3_body,
        null,
        null,
        R.string.reminder_check_in_general_c3_cta1,
        R.string.reminder_check_in_general_c3_cta2,
        null
    ),
    /**
     * Unlike the other reminder-shaped entries, the implant and IUD reminders also put a resource
     * named as a link into cta3, and they are the only entries that use that slot.
     */
    CHECK_IN_REM_IMPLANT_C2(
        "REM_IMPLANT_C2",
        R.string.check_in_implant_c2_emoji,
        R.string.reminder_check_in_implant_c2_title,
        R.string.reminder_check_in_implant_c2_body,
        null,
        null,
        R.string.reminder_check_in_implant_c2_cta1,
        R.string.reminder_check_in_implant_c2_cta2,
        R.string.reminder_check_in_implant_c2_link
    ),
    CHECK_IN_REM_IMPLANT_C2_CHECKIN(
        "REM_IMPLANT_C2_CHECKIN",
        R.string.check_in_implant_c2_emoji_checkin,
        R.string.check_in_implant_c2_title,
        R.string.check_in_implant_c2_body,
        R.string.check_in_implant_c2_link_cta1,
        R.string.check_in_implant_c2_link_cta2,
        R.string.check_in_implant_c2_cta,
        null,
        null
    ),
    CHECK_IN_REM_IUD_C2(
        "REM_IUD_C2",
        R.string.check_in_iud_c2_emoji,
        R.string.reminder_check_in_iud_c2_title,
        R.string.reminder_check_in_iud_c2_body,
        null,
        null,
        R.string.reminder_check_in_iud_c2_cta1,
        R.string.reminder_check_in_iud_c2_cta2,
        R.string.reminder_check_in_iud_c2_link
    ),
    CHECK_IN_REM_IUD_C2_CHECKIN(
        "REM_IUD_C2_CHECKIN",
        R.string.check_in_iud_c2_emoji_checkin,
        R.string.check_in_iud_c2_title,
        R.string.check_in_iud_c2_body,
        R.string.check_in_iud_c2_link_cta1,
        R.string.check_in_iud_c2_link_cta2,
        R.string.check_in_iud_c2_cta,
        null,
        null
    ),
    CHECK_IN_REM_PATCH_C2(
        "REM_PATCH_C2",
        R.string.check_in_patch_c2_emoji,
        R.string.check_in_patch_c2_step_1_title,
        R.string.check_in_patch_c2_step_1_body,
        R.string.check_in_patch_c2_step_1_link_cta1,
        R.string.check_in_patch_c2_step_1_link_cta2,
        R.string.check_in_patch_c2_step_1_cta,
        null,
        null
    ),
    CHECK_IN_REM_PERIOD_C1(
        "REM_PERIOD_C1",
        R.string.check_in_period_c1_step_1_emoji,
        R.string.reminder_check_in_period_c1_title,
        R.string.reminder_check_in_period_c1_body,
        null,
        null,
        R.string.reminder_check_in_period_c1_cta1,
        R.string.reminder_check_in_period_c1_cta2,
        null
    ),
    /**
     * The type string does not follow the constant name: STEP_1 entries use a _CHECKIN suffix and
     * STEP_2 entries a _2 suffix, so lookups must go through fromType with the type code, not
     * valueOf with the name; for example fromType("REM_PERIOD_C1_CHECKIN") returns
     * CHECK_IN_STEP_1_REM_PERIOD_C1.
     */
    CHECK_IN_STEP_1_REM_PERIOD_C1(
        "REM_PERIOD_C1_CHECKIN",
        R.string.check_in_period_c1_step_1_emoji_checkin,
        R.string.check_in_period_c1_step_1_title,
        R.string.check_in_period_c1_step_1_body,
        R.string.check_in_period_c1_step_1_link_cta1,
        null,
        R.string.check_in_period_c1_step_1_cta,
        null,
        null
    ),
    CHECK_IN_STEP_2_REM_PERIOD_C1(
        "REM_PERIOD_C1_2",
        R.string.check_in_period_c1_step_2_emoji,
        R.string.check_in_period_c1_step_2_title,
        R.string.check_in_period_c1_step_2_body,
        R.string.check_in_period_c1_step_2_link_cta1,
        R.string.check_in_period_c1_step_2_link_cta2,
        R.string.check_in_period_c1_step_2_cta,
        null,
        null
    ),
    CHECK_IN_REM_PILL_C2(
        "REM_PILL_C2",
        R.string.check_in_pill_c2_emoji,
        R.string.check_in_pill_c2_step_1_title,
        R.string.check_in_pill_c2_step_1_body,
        R.string.check_in_pill_c2_step_1_link_cta1,
        R.string.check_in_pill_c2_step_1_link_cta2,
        R.string.check_in_pill_c2_step_1_cta,
        null,
        null
    ),
    CHECK_IN_REM_POSTPERIOD_C1(
        "REM_POSTPERIOD_C1",
        R.string.check_in_post_period_c1_step_1_emoji,
        R.string.reminder_check_in_post_period_c1_title,
        R.string.reminder_check_in_post_period_c1_body,
        null,
        null,
        R.string.reminder_check_in_post_period_c1_cta1,
        R.string.reminder_check_in_post_period_c1_cta2,
        null
    ),
    /**
     * The step 1 entries here and for the period fill only linkCta1, whereas the step 2 entries
     * fill both link slots.
     */
    CHECK_IN_STEP_1_REM_POSTPERIOD_C1(
        "REM_POSTPERIOD_C1_CHECKIN",
        R.string.check_in_post_period_c1_step_1_emoji_checkin,
        R.string.check_in_post_period_c1_step_1_title,
        R.string.check_in_post_period_c1_step_1_body,
        R.string.check_in_post_period_c1_step_1_link_cta1,
        null,
        R.string.check_post_period_c1_step_1_cta,
        null,
        null
    ),
    CHECK_IN_STEP_2_REM_POSTPERIOD_C1(
        "REM_POSTPERIOD_C1_2",
        R.string.check_in_post_period_c1_step_2_emoji,
        R.string.check_in_post_period_c1_step_2_title,
        R.string.check_in_post_period_c1_step_2_body,
        R.string.check_in_post_period_c1_step_2_link_cta1,
        R.string.check_in_post_period_c1_step_2_link_cta2,
        R.string.check_post_period_c1_step_2_cta,
        null,
        null
    ),
    CHECK_IN_REM_RING_C2(
        "REM_RING_C2",
        R.string.check_in_ring_c2_emoji,
        R.string.check_in_ring_c2_step_1_title,
        R.string.check_in_ring_c2_step_1_body,
        R.string.check_in_ring_c2_step_1_link_cta1,
        R.string.check_in_ring_c2_step_1_link_cta2,
        R.string.check_in_ring_c2_step_1_cta,
        null,
        null
    ),
    CHECK_IN_REM_SHOT_C2(
        "REM_SHOT_C2",
        R.string.check_in_shot_c2_emoji,
        R.string.check_in_shot_c2_step_1_title,
        R.string.check_in_shot_c2_step_1_body,
        R.string.check_in_shot_c2_step_1_link_cta1,
        R.string.check_in_shot_c2_step_1_link_cta2,
        R.string.check_in_shot_c2_step_1_cta,
        null,
        null
    ),
    /**
     * NONE has an empty type code, so fromType("") returns NONE rather than null.
     */
    NONE("", null, null, null, null, null, null, null, null);

    companion object {
        /**
         * Builds a fresh map from type code to entry on every call and looks value up in it; a
         * null or unknown code gives null, not NONE. If two entries ever shared a type code,
         * associateBy would keep the later one, so codes must stay unique.
         */
        fun fromType(value: String?) = values().associateBy { it.type }[value]
    }
}
