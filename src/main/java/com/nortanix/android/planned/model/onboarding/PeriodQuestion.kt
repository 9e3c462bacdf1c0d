/*
 * Realm object holding the period answers, with helpers that turn the stored answer codes into
 * booleans.
 */
package com.nortanix.android.planned.model.onboarding

import io.realm.RealmObject
import java.util.Date

open class PeriodQuestion(
        var predictability: String? = null,

        var experiencePeriod: String? = null,

        var periodsLastDays: Int? = null,

        var startDate: Date? = null,

        var endDate: Date? = null,

        var isBaseOnOldData: Boolean = false

) : RealmObject() {

    /**
     * YES_REGULARLY is matched against experiencePeriod, and the last two codes against
     * predictability.
     */
    companion object {
        const val YES_REGULARLY = "regular_period"
        const val YES_BUT_IRREGULARLY = "irregular_period"
        const val NO_IT_COMES_WHEN_IT_WANTS_TO = "no_period"

        const val PREDICATABLE = "predictable"
        const val UNPREDICTABLE = "unpredictable"
    }


    /**
     * The match is exact and case-sensitive, and null or any unknown code gives null rather than
     * false.
     */
    fun getComeRegularlyBool(): Boolean? {
        return if (predictability == PREDICATABLE)
            true
        else if (predictability == UNPREDICTABLE)
            false
        else
            null
    }

    fun isRegular(): Boolean {
        // Unlike getComeRegularlyBool, this ignores case and gives false, not null, when
        // experiencePeriod is null.
        return YES_REGULARLY.equals(experiencePeriod, true)
    }
}
