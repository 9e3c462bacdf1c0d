/*
 * Names each missed-method flow and maps it to and from its string form. MissedDialog writes value
 * into its arguments and turns it back into an entry through fromValue.
 */
package garvitra.ui

/**
 * The missed-method flow to open; value is the string carried in intents and extras.
 */
enum class CtaMissedType(val value: String) {
    MISSED_DEFAULT("missed_default"),
    PILL_MISSED("pill_missed"),
    NEW_PILL_LATE("new_pill_late"),
    PATCH_FELL_OFF("patch_fell_off"),
    NEW_PATCH_LATE("new_patch_late"),
    RING_FELL_OUT("ring_fell_out"),
    RING_LATE_NEW("ring_late_new"),
    RING_LATE_3A("ring_late_3a"),
    RING_LATE_3B("ring_late_3b"),
    SHOT("shot"),
    NEW_IMPLANT_LATE("new_implant_late"),
    NEW_IUD_LATE("new_iud_late");

    /**
     * fromValue matches value exactly, case included. Example: "Shot" matches no entry and gives
     * MISSED_DEFAULT, while "shot" gives SHOT.
     */
    companion object {
        /**
         * An unknown value opens the default flow, which picks its questions from the date.
         */
        fun fromValue(value: String) = values().firstOrNull { it.value == value } ?: MISSED_DEFAULT
    }
}
