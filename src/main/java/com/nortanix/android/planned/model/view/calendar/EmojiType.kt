/*
 * Lists the icons a user can log on a day, each with a lowercase string key, and finds a constant
 * from that key. Only the entries for starting, missing, doubling or removing a birth-control
 * method carry the BcType they belong to; bleeding, mood, symptom and activity entries leave it
 * null.
 */
package com.nortanix.android.planned.model.view.calendar

import com.nortanix.android.planned.model.BcType

enum class EmojiType(val emoji: String, val bcType: BcType? = null) {
    NEW_PILL_PACK("new_pill_pack", BcType.PILL),
    MISSED_PILL("missed_pill", BcType.PILL),
    DOUBLE_PILL("double_pill", BcType.PILL),
    NEW_PATCH("new_patch", BcType.PATCH),
    NO_PATCH("no_patch", BcType.PATCH),
    NEW_RING("new_ring", BcType.RING),
    NO_RING("no_ring", BcType.RING),
    NEW_SHOT("new_shot", BcType.SHOT),
    NEW_IMPLANT("new_implant", BcType.IMPLANT),
    REMOVED_IMPLANT("removed_implant", BcType.IMPLANT),
    NEW_IUD("new_iud", BcType.IUD),
    REMOVED_IUD("removed_iud", BcType.IUD),
    /**
     * Entries from here on take no BcType.
     */
    LIGHT("light"),
    MEDIUM("medium"),
    HEAVY("heavy"),
    NO_BLEEDING("no_bleeding"),
    SPOTTING("spotting"),

    FINE("fine"),
    ANXIOUS("anxious"),
    SAD("sad"),
    BLAH("blah"),
    HAPPY("happy"),
    STRESSED("stressed"),
    ANNOYED("annoyed"),
    EMOTIONAL("emotional"),
    HORNY("horny"),
    MOTIVATED("motivated"),
    SOCIAL("social"),
    EXCITED("excited"),
    TIRED("tired"),
    STOMACH_ACHE("stomach_ache"),
    CRAMPS("cramps"),
    BACK_PAIN("back_pain"),
    TENDER_BREASTS("tender_breasts"),
    HUNGRY("hungry"),
    ACNE("acne"),
    HEADACHE("headache"),
    BLOATED("bloated"),
    ENERGETIC("energetic"),
    DIARRHEA("diarrhea"),
    CONSTIPATED("constipated"),
    SLEPT_WELL("slept_well"),
    ATE_JUNK("ate_junk"),
    ATE_HEALTHY("ate_healthy"),
    COULD_NOT_SLEEP("could_not_sleep"),
    HAD_UNPROTECTED_SEX("had_unprotected_sex"),
    HAD_PROTECTED_SEX("had_protected_sex"),
    EXERCISED("exercised"),
    SICK("sick"),
    MASTURBATED("masturbated"),
    TRAVELED("traveled"),
    SELF_CARE("self_care"),
    DOCTOR_APPT("doctor_appt");

    companion object {
        fun fromValue(v: String?): EmojiType? {
            // Builds a fresh key map on every call, so a null or unmatched key returns null.
            return values().associateBy {it.emoji}[v]
        }

    }
}
