/*
 * Maps screen names to the Android string resource id of the body text shown under a question's
 * title. Several entries reuse one resource. Many F1 and UNPROTECTED entries point to
 * missed_method_f1_body, while the pill F1 entries use missed_method_pill_f1_body and RING2B_F1
 * has its own body.
 */
package com.nortanix.android.planned.model.dao

import com.spotontracker.R

/**
 * Body text shown under a question, looked up by a constant name that mirrors a
 * GarviTraQuestion or GarviTraAnswer name. Not every question has an entry here.
 */
enum class GarviTraInfo(val description: Int) {

    /**
     * Because entries are matched by name, Kotlin's valueOf on a question name without an entry
     * here, such as RING_0_A5, throws IllegalArgumentException.
     */
    RING0B(R.string.missed_method_ring_0b_body),

    /**
     * RING2A matches no GarviTraQuestion or GarviTraAnswer name, and it shares its body resource
     * with RING2A_B6.
     */
    RING2A(R.string.missed_method_ring_b6_info),
    RING2A_B6(R.string.missed_method_ring_b6_info),
    RING2B_B6(R.string.missed_method_ring_2b_a_info),
    RING2B_F1(R.string.missed_method_ring_2b_b_info),

    RING3A_D2(R.string.missed_method_ring_d2_body),
    RING3A_F1(R.string.missed_method_f1_body),
    RING_4A_D3(R.string.missed_method_ring_d3_body),
    RING_4A_F1(R.string.missed_method_f1_body),
    RING_4B_D4(R.string.missed_method_ring_d4_body),
    RING_4B_F1(R.string.missed_method_f1_body),

    //LATE RING
    RING_LATE_6_B7(R.string.missed_method_ring_b7_body),
    RING_LATE_3B_B9(R.string.missed_method_ring_b9_body),
    RING_LATE_3A_B8(R.string.missed_method_ring_b8_body),
    RING_LATE_3A_F1(R.string.missed_method_f1_body),

    //SHOT
    SHOT_0(R.string.missed_method_shot_0_body),
    SHOT_0_UNPROTECTED(R.string.missed_method_f1_body),

    //PILL
    PILL_0C(R.string.missed_method_pill_0_c_body),
    PILL_0B_A2(R.string.missed_method_pill_0_b_body_a2),
    /**
     * PILL_1A, PILL_2A_B1 and PILL_3_B1 all show missed_method_pill_b1_body, so editing that
     * string changes all three screens.
     */
    PILL_1A(R.string.missed_method_pill_b1_body),
    PILL_4_B2(R.string.missed_method_pill_b2_body),
    PILL_4_C1(R.string.missed_method_pill_c1_body),
    PILL_4_F1(R.string.missed_method_pill_f1_body),
    PILL_2A_B1(R.string.missed_method_pill_b1_body),
    PILL_2A_C1(R.string.missed_method_pill_c1_body),
    PILL_2A_F1(R.string.missed_method_pill_f1_body),
    PILL_3_B1(R.string.missed_method_pill_b1_body),
    PILL_3_C1(R.string.missed_method_pill_c1_body),
    PILL_3A_E1(R.string.missed_method_pill_3a_e1_body),
    PILL_3A_F1(R.string.missed_method_pill_f1_body),
    PILL_3B_E2(R.string.missed_method_pill_3b_e2_body),
    PILL_3B_F1(R.string.missed_method_pill_f1_body),
    PILL_LATE_1A_A4(R.string.missed_method_new_pill_late_a4_body),
    PILL_LATE_1A_B4(R.string.missed_method_new_pill_late_b4_body),
    PILL_LATE_1A_F1(R.string.missed_method_f1_body),
    PILL_LATE_3_A4(R.string.missed_method_new_pill_late_a4_body),
    PILL_LATE_3_B4(R.string.missed_method_new_pill_late_b4_body),
    PILL_LATE_3_F1(R.string.missed_method_f1_body),
    PILL_LATE_1B_A4(R.string.missed_method_new_pill_late_a4_body),
    PILL_LATE_1B_B3(R.string.missed_method_new_pill_late_b3_body),

    //PATCH
    PATCH_FELL_OFF_0B_B11(R.string.missed_method_patch_fell_off_b11_body),
    PATCH_FELL_OFF_2A_F1(R.string.missed_method_f1_body),
    PATCH_FELL_OFF_2B_C3(R.string.missed_method_patch_fell_off_c3_body),
    PATCH_FELL_OFF_2B_F1(R.string.missed_method_f1_body),

    /**
     * PATCH_LATE_4_B11 reuses the fell-off B11 body, and the question of the same name likewise
     * reuses the fell-off B11 title.
     */
    PATCH_LATE_4_B11(R.string.missed_method_patch_fell_off_b11_body),
    PATCH_LATE_2_B12(R.string.missed_method_new_patch_late_b12_body),
    PATCH_LATE_2_F1(R.string.missed_method_f1_body),

    //IMPLANT
    IMPLANT_LATE_0(R.string.missed_method_new_implant_late_0_body),
    IMPLANT_LATE_0_UNPROTECTED(R.string.missed_method_f1_body),

    //IUD
    IUD_LATE_0(R.string.missed_method_new_iud_late_0_body),
    IUD_LATE_0_UNPROTECTED(R.string.missed_method_f1_body),

    /**
     * F1_OPT_OUT has no question or answer of the same name, and it holds the alternative F1 body.
     */
    F1_OPT_OUT(R.string.missed_method_f1_body_alt)
}
