package app.analytics.events

/**
 * Event names sent for daily log entries. The entries after the bleeding tags are the symptom and
 * mood tags.
 */
enum class DailyLogTag(val eventName: String) {
    NEW_PILL_PACK_SELECTED("new_pill_pack_selected"),
    /**
     * This tag sends the same eventName as NEW_PILL_PACK_SELECTED, so analytics cannot tell the
     * two apart.
     */
    PILL_DOUBLED("new_pill_pack_selected"),
    MISSED_PILL("missed_pill"),
    NEW_PATCH_SELECTED("new_patch_selected"),
    NO_PATCH_WORN("no_patch_worn"),
    NEW_RING_REMOVED("new_ring_removed"),
    NO_RING_WORN("no_ring_worn"),
    NEW_SHOT_SELECTED("new_shot_selected"),
    NEW_IMPLANT_SELECTED("new_implant_selected"),
    IMPLANT_REMOVED("implant_removed"),
    NEW_IUD_SELECTED("new_iud_selected"),
    IUD_REMOVED("iud_removed"),
    LIGHT_BLEEDING("light_bleeding"),
    MEDIUM_BLEEDING("medium_bleeding"),
    HEAVY_BLEEDING("heavy_bleeding"),
    NO_BLEEDING("no_bleeding"),
    SPOTTING_BLEEDING("spotting_bleeding"),
    // SYMPTOMS
    SLEPT_WELL("slept_well"),
    ATE_JUNK("ate_junk"),
    ATE_HEALTHY("ate_healthy"),
    /**
     * The sent name is "couldnt_sleep", without an apostrophe.
     */
    COULD_NOT_SLEEP("couldnt_sleep"),
    UNPROTECTED_SEX("unprotected_sex"),
    PROTECTED_SEX("protected_sex"),
    EXERCISED("exercised"),
    SICK("sick"),
    MASTURBATED("masturbated"),
    TRAVELED("traveled"),
    SELF_CARE("self_care"),
    DOCTOR_APPT("doctor_appt"),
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
}
