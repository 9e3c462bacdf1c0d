/*
 * Lists each screen of the missed-method flow, grouped by method, and each constant holds the
 * Android string resource id of its title. A screen's body comes from the GarviTraInfo constant of
 * the same name where one exists, and its answers come from GarviTraAnswer. Every F1 and
 * UNPROTECTED screen has an _ALT twin with a different title. No nextQuestion in GarviTraAnswer
 * names an _ALT constant.
 */
package com.nortanix.android.planned.model.dao

import com.spotontracker.R

/**
 * Titles are shared where screens repeat across paths. For example, RING2A_B6 and RING2B_B6
 * resolve to one resource, as do RING_LATE_6_A6 and RING_LATE_4_A6. Changing that string therefore
 * changes every screen that uses it.
 */
enum class GarviTraQuestion(val description: Int) {

    //RING
    RING_0_A5(R.string.missed_method_ring_0_title),
    /**
     * GarviTraAnswer.RING_0_A5_TO_RING0B is the only answer whose nextQuestion is RING0B, and the
     * other RING_0_A5 answer has no nextQuestion.
     */
    RING0B(R.string.missed_method_ring_0b_title),

    RING2A_B6(R.string.missed_method_ring_2b_a_title),
    RING2B_B6(R.string.missed_method_ring_2b_a_title),
    RING2B_F1(R.string.missed_method_ring_2b_b_title),
    RING2B_F1_ALT(R.string.missed_method_ring_2b_b_title_alt),

    /**
     * A branching screen whose two GarviTraAnswer constants lead to RING3A_D2 and RING_4B_D4. As a
     * result, RING_4A_D3 is the nextQuestion of neither.
     */
    RING3_C2(R.string.missed_method_ring_c2_title),

    RING3A_D2(R.string.missed_method_ring_d2_title),
    RING3A_F1(R.string.missed_method_f1_title),
    RING3A_F1_ALT(R.string.missed_method_ring_3a_f1_title_alt),

    RING_4A_D3(R.string.missed_method_ring_d3_title),
    RING_4A_F1(R.string.missed_method_f1_title),
    RING_4A_F1_ALT(R.string.missed_method_ring_4a_f1_title_alt),

    RING_4B_D4(R.string.missed_method_ring_d4_title),
    RING_4B_F1(R.string.missed_method_f1_title),
    RING_4B_F1_ALT(R.string.missed_method_ring_4b_f1_title_alt),

    //LATE RING
    RING_LATE_6_A6(R.string.missed_method_ring_a6_title),
    RING_LATE_6_B7(R.string.missed_method_ring_b7_title),
    RING_LATE_4_A6(R.string.missed_method_ring_a6_title),
    RING_LATE_2_A7(R.string.missed_method_ring_a7_title),
    RING_LATE_3B_B9(R.string.missed_method_ring_b9_title),
    RING_LATE_3A_B8(R.string.missed_method_ring_b8_title),
    RING_LATE_3A_F1(R.string.missed_method_ring_3a_f1_title),
    RING_LATE_3A_F1_ALT(R.string.missed_method_late_ring_3a_f1_title_alt),

    //SHOT
    SHOT_0(R.string.missed_method_shot_0_title),
    SHOT_0_UNPROTECTED(R.string.missed_method_shot_0_title_unprotected),
    SHOT_0_UNPROTECTED_ALT(R.string.missed_method_shot_0_title_unprotected_alt),

    //PILL
    PILL_0C(R.string.missed_method_pill_0_c_title),
    PILL_0B_A2(R.string.missed_method_pill_0_b_title_a2),

    /**
     * PILL_1_A1 and PILL_4_A1 resolve to the same title string. Their answers are separate
     * constants, PILL_1_A1_TO_* leading to PILL_1A and PILL_4_A1_* leading to PILL_4_B2.
     */
    PILL_1_A1(R.string.missed_method_pill_a1_title),
    PILL_1A(R.string.missed_method_pill_b1_title),

    PILL_4_A1(R.string.missed_method_pill_a1_title),
    PILL_4_B2(R.string.missed_method_pill_b2_title),
    PILL_4_C1(R.string.missed_method_pill_c1_title),
    PILL_4_F1(R.string.missed_method_pill_4_f1_title),
    PILL_4_F1_ALT(R.string.missed_method_pill_4_f1_title_alt),

    PILL_2A_B1(R.string.missed_method_pill_b1_title),
    PILL_2A_C1(R.string.missed_method_pill_c1_title),
    PILL_2A_F1(R.string.missed_method_pill_f1_title),
    PILL_2A_F1_ALT(R.string.missed_method_pill_2a_f1_title),

    PILL_3_B1(R.string.missed_method_pill_b1_title),
    PILL_3_C1(R.string.missed_method_pill_c1_title),

    /**
     * Branches through GarviTraAnswer.PILL_3_D1_3A to PILL_3A_E1 and through PILL_3_D1_3B to
     * PILL_3B_E2. Each branch has its own E and F1 screens.
     */
    PILL_3_D1(R.string.missed_method_pill_3_d1_title),
    PILL_3A_E1(R.string.missed_method_pill_3a_e1_title),
    PILL_3A_F1(R.string.missed_method_pill_f1_title),
    PILL_3A_F1_ALT(R.string.missed_method_pill_f1_title_alt),
    PILL_3B_E2(R.string.missed_method_pill_3b_e2_title),
    PILL_3B_F1(R.string.missed_method_pill_3b_f1),
    PILL_3B_F1_ALT(R.string.missed_method_pill_3b_f1_alt),

    PILL_LATE_1A_A4(R.string.missed_method_new_pill_late_a4_title),
    PILL_LATE_1A_B4(R.string.missed_method_new_pill_late_b4_title),
    PILL_LATE_1A_F1(R.string.missed_method_new_pill_late_1a_f1_title),
    PILL_LATE_1A_F1_ALT(R.string.missed_method_new_pill_late_1a_f1_title_alt),

    PILL_LATE_3_A4(R.string.missed_method_new_pill_late_a4_title),
    PILL_LATE_3_B4(R.string.missed_method_new_pill_late_b4_title),
    PILL_LATE_3_F1(R.string.missed_method_new_pill_late_3_f1_title),
    PILL_LATE_3_F1_ALT(R.string.missed_method_new_pill_late_3_f1_title_alt),

    PILL_LATE_1B_A4(R.string.missed_method_new_pill_late_a4_title),
    PILL_LATE_1B_B3(R.string.missed_method_new_pill_late_b3_title),


    //PATCH
    PATCH_FELL_OFF_0_A8(R.string.missed_method_patch_fell_off_a8_title),
    PATCH_FELL_OFF_0B_B11(R.string.missed_method_patch_fell_off_b11_title),
    PATCH_FELL_OFF_2A_B10(R.string.missed_method_patch_fell_off_b10_title),
    PATCH_FELL_OFF_2A_F1(R.string.missed_method_patch_fell_off_2a_f1_title),
    PATCH_FELL_OFF_2A_F1_ALT(R.string.missed_method_patch_fell_off_f1_title_alt),

    PATCH_FELL_OFF_2B_B10(R.string.missed_method_patch_fell_off_b10_title),
    PATCH_FELL_OFF_2B_C3(R.string.missed_method_patch_fell_off_c3_title),
    PATCH_FELL_OFF_2B_F1(R.string.missed_method_patch_fell_off_2a_f1_title),
    PATCH_FELL_OFF_2B_F1_ALT(R.string.missed_method_patch_fell_off_f1_title_alt),

    PATCH_LATE_0_A9(R.string.missed_method_new_patch_late_a9_title),
    PATCH_LATE_4_B11(R.string.missed_method_patch_fell_off_b11_title),
    PATCH_LATE_2_B12(R.string.missed_method_new_patch_late_b12_title),
    PATCH_LATE_2_F1(R.string.missed_method_new_patch_late_2_f1_title),
    PATCH_LATE_2_F1_ALT(R.string.missed_method_new_patch_late_2_f1_title_alt),

    //IMPLANT
    IMPLANT_LATE_0(R.string.missed_method_new_implant_late_0_title),
    IMPLANT_LATE_0_UNPROTECTED(R.string.missed_method_new_implant_late_0_title_unprotected),
    IMPLANT_LATE_0_UNPROTECTED_ALT(R.string.missed_method_new_implant_late_0_title_unprotected_alt),

    //IUD
    IUD_LATE_0(R.string.missed_method_new_iud_late_0_title),
    IUD_LATE_0_UNPROTECTED(R.string.missed_method_new_iud_late_0_title_unprotected),
    IUD_LATE_0_UNPROTECTED_ALT(R.string.missed_method_new_iud_late_0_title_unprotected_alt);
}
