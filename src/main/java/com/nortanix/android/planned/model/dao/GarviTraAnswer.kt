/*
 * Defines each answer button of the missed-method question flow. Each constant holds the Android
 * string resource id of its label and, for some answers, the GarviTraQuestion it leads to. Through
 * that link the enums connect. For example, RING_0_A5_TO_RING0B leads to RING0B, whose title is
 * missed_method_ring_0b_title and whose GarviTraInfo body is missed_method_ring_0b_body. Many
 * constants share a name with a GarviTraQuestion, such as RING2A_B6. Answers of a branching
 * question instead carry that question's name plus a suffix, as the two RING3_C2 answers do.
 */
package com.nortanix.android.planned.model.dao

import com.spotontracker.R

/**
 * description is a resource id, not text, so it must be resolved through Android resources before
 * display. nextQuestion defaults to null, and for those constants this enum names no follow-up
 * screen.
 */
enum class GarviTraAnswer(val description: Int, val nextQuestion: GarviTraQuestion? = null) {

    //RING
    RING_0_A5_TO_RING0A(R.string.missed_method_ring_0a),
    RING_0_A5_TO_RING0B(R.string.missed_method_ring_0b, GarviTraQuestion.RING0B),
    RING_0B_A(R.string.done),

    RING2A_B6(R.string.next),
    RING2B_B6(R.string.next),
    RING2B_F1(R.string.view_calendar),

    /**
     * Both RING3_C2 answers lead forward, to different screens. The yes label goes to RING3A_D2,
     * and the no label goes to RING_4B_D4 rather than RING_4A_D3.
     */
    RING3_C2_TO_RING3A(R.string.missed_method_ring_c2_yes_i_can, GarviTraQuestion.RING3A_D2),
    RING3_C2_TO_RING_4(R.string.missed_method_ring_c2_no_i_cant, GarviTraQuestion.RING_4B_D4),

    RING3A_F1(R.string.view_calendar),
    RING3A_D2(R.string.next),

    RING_4A_D3(R.string.next),
    RING_4A_F1(R.string.view_calendar),

    RING_4B_D4(R.string.next),
    RING_4B_F1(R.string.view_calendar),

    //LATE RING
    RING_LATE_6_A6(R.string.next),
    RING_LATE_6_B7(R.string.done),
    /**
     * RING_LATE_4_A6 and the yes answer of RING_LATE_2_A7 both lead to RING_LATE_3A_B8, while the
     * still-in answer leads to RING_LATE_3B_B9.
     */
    RING_LATE_4_A6(R.string.next, GarviTraQuestion.RING_LATE_3A_B8),
    RING_LATE_2_A7_TO_3A(R.string.yes, GarviTraQuestion.RING_LATE_3A_B8),
    RING_LATE_2_A7_TO_3B(R.string.missed_method_ring_a7_answer_no_still_in, GarviTraQuestion.RING_LATE_3B_B9),
    RING_LATE_3B_B9(R.string.done),
    RING_LATE_3A_B8(R.string.next),
    RING_LATE_3A_F1(R.string.view_calendar),

    //SHOT
    SHOT_0(R.string.next, GarviTraQuestion.SHOT_0_UNPROTECTED),
    SHOT_0_UNPROTECTED(R.string.view_calendar),

    //PILL
    PILL_0C(R.string.done),
    PILL_0B_A2(R.string.done),
    PILL_1_A1_TO_PILL_1A(R.string.missed_method_pill_a1_answer_1, GarviTraQuestion.PILL_1A),
    PILL_1_A1_TO_PILL_1B(R.string.missed_method_pill_a1_answer_2, GarviTraQuestion.PILL_1A),
    PILL_1A(R.string.done),
    /**
     * PILL_4_A1_1 and PILL_4_A1_2 reuse the two PILL_1_A1 answer labels, and both lead to
     * PILL_4_B2.
     */
    PILL_4_A1_1(R.string.missed_method_pill_a1_answer_1, GarviTraQuestion.PILL_4_B2),
    PILL_4_A1_2(R.string.missed_method_pill_a1_answer_2, GarviTraQuestion.PILL_4_B2),
    PILL_4_B2(R.string.next),
    PILL_4_C1(R.string.next),
    PILL_4_F1(R.string.view_calendar),
    PILL_2A_B1(R.string.next),
    PILL_2A_C1(R.string.next),
    PILL_2A_F1(R.string.view_calendar),
    PILL_3_B1(R.string.next),
    PILL_3_C1(R.string.next),
    PILL_3_D1_3A(R.string.missed_method_pill_3_d1_answer_1, GarviTraQuestion.PILL_3A_E1),
    PILL_3_D1_3B(R.string.missed_method_pill_3_d1_answer_2, GarviTraQuestion.PILL_3B_E2),
    PILL_3A_E1(R.string.next),
    PILL_3A_F1(R.string.view_calendar),
    PILL_3B_E2(R.string.next),
    PILL_3B_F1(R.string.view_calendar),
    PILL_LATE_1A_A4(R.string.next),
    PILL_LATE_1A_B4(R.string.next),
    PILL_LATE_1A_F1(R.string.view_calendar),
    PILL_LATE_3_A4(R.string.next),
    PILL_LATE_3_B4(R.string.next),
    PILL_LATE_3_F1(R.string.view_calendar),
    PILL_LATE_1B_A4(R.string.next),
    PILL_LATE_1B_B3(R.string.done),

    PATCH_FELL_OFF_0_A8_TO_PATCH_0A(R.string.more_than_2_days),
    PATCH_FELL_OFF_0_A8_TO_PATCH_0B(R.string.less_than_2_days, GarviTraQuestion.PATCH_FELL_OFF_0B_B11),
    PATCH_FELL_OFF_0B_B11(R.string.done),
    PATCH_FELL_OFF_2A_B10(R.string.next),
    PATCH_FELL_OFF_2A_F1(R.string.view_calendar),
    PATCH_FELL_OFF_2B_B10(R.string.next),
    PATCH_FELL_OFF_2B_C3(R.string.next),
    PATCH_FELL_OFF_2B_F1(R.string.view_calendar),

    PATCH_LATE_0_A9(R.string.next),
    PATCH_LATE_4_B11(R.string.done),
    PATCH_LATE_2_B12(R.string.next),
    PATCH_LATE_2_F1(R.string.view_calendar),

    IMPLANT_LATE_0(R.string.next, GarviTraQuestion.IMPLANT_LATE_0_UNPROTECTED),
    IMPLANT_LATE_0_UNPROTECTED(R.string.view_calendar),

    IUD_LATE_0(R.string.next, GarviTraQuestion.IUD_LATE_0_UNPROTECTED),
    IUD_LATE_0_UNPROTECTED(R.string.view_calendar);
}
