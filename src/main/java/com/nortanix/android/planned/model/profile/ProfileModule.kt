/*
 * Maps each contraceptive method and state to a ProfileModuleType and one or two string resources,
 * so a caller picks an entry and reads type, text1 and the optional text2 from it. Every break
 * entry uses MODULE_4 and every out-of-hormones entry uses MODULE_4_OUT_OF_HORMONES, both with
 * text1 only. Normal, placebo, weekly and monthly entries use MODULE_3, except the two custom pill
 * ones, which use MODULE_1.
 */
package com.nortanix.android.planned.model.profile

import androidx.annotation.StringRes
import com.spotontracker.R

/**
 * text2 defaults to null, so each entry declared with one resource, such as RING_MONTHLY, yields
 * null there, and callers must handle the absent second text.
 */
enum class ProfileModule(
    val type: ProfileModuleType,
    @get:StringRes val text1: Int,
    @get:StringRes val text2: Int? = null,
) {
    PILL_CONT_AND_NO_CONT_BREAK(
        ProfileModuleType.MODULE_4,
        R.string.profile_pill_continuous_and_non_continuous_break_text1
    ),
    PILL_CONT_AND_NO_CONT_PLACEBO(
        ProfileModuleType.MODULE_3,
        R.string.profile_pill_continuous_and_non_continuous_placebo_text1,
        R.string.profile_pill_continuous_and_non_continuous_placebo_text2
    ),
    PILL_CONT_AND_NO_CONT_NORMAL(
        ProfileModuleType.MODULE_3,
        R.string.profile_pill_continuous_and_non_continuous_normal_text1,
        R.string.profile_pill_continuous_and_non_continuous_normal_text2
    ),
    PILL_CUSTOM_CONT_BREAK(
        ProfileModuleType.MODULE_4,
        R.string.profile_pill_custom_continuous_break_text1
    ),
    /**
     * The custom continuous placebo and normal entries keep two texts like the continuous and
     * non-continuous ones, but switch to MODULE_1 instead of MODULE_3.
     */
    PILL_CUSTOM_CONT_PLACEBO(
        ProfileModuleType.MODULE_1,
        R.string.profile_pill_custom_continuous_placebo_text1,
        R.string.profile_pill_custom_continuous_placebo_text2
    ),
    PILL_CUSTOM_CONT_NORMAL(
        ProfileModuleType.MODULE_1,
        R.string.profile_pill_custom_continuous_normal_text1,
        R.string.profile_pill_custom_continuous_normal_text2
    ),
    RING_BREAK(ProfileModuleType.MODULE_4, R.string.profile_ring_break_text1),
    RING_WEEKLY(
        ProfileModuleType.MODULE_3,
        R.string.profile_ring_weekly_text1,
        R.string.profile_ring_weekly_text2
    ),
    RING_MONTHLY(ProfileModuleType.MODULE_3, R.string.profile_ring_monthly_text1),
    PATCH_BREAK(ProfileModuleType.MODULE_4, R.string.profile_patch_break_text1),
    PATCH_NORMAL(
        ProfileModuleType.MODULE_3,
        R.string.profile_patch_normal_text1,
        R.string.profile_patch_normal_text2
    ),
    SHOT_NORMAL(ProfileModuleType.MODULE_3, R.string.profile_shot_normal_text1),
    SHOT_OUT_OF_HORMONES(
        ProfileModuleType.MODULE_4_OUT_OF_HORMONES,
        R.string.profile_shot_out_of_hormones_text1
    ),
    IMPLANT_NORMAL(ProfileModuleType.MODULE_3, R.string.profile_implant_normal_text1),
    IMPLANT_OUT_OF_HORMONES(
        ProfileModuleType.MODULE_4_OUT_OF_HORMONES,
        R.string.profile_implant_out_of_hormones_text1
    ),
    IUD_NORMAL(ProfileModuleType.MODULE_3, R.string.profile_iud_normal_text1),
    IUD_OUT_OF_HORMONES(
        ProfileModuleType.MODULE_4_OUT_OF_HORMONES,
        R.string.profile_iud_out_of_hormones_text1
    ),
}
