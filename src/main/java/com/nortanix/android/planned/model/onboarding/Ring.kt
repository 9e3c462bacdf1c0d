/*
 * Realm-persisted ring-usage answers that derive continuity and cycle length from the oftenPut
 * code. Only the known week codes yield a week count, and monthly is fixed at thirty days.
 */
package com.nortanix.android.planned.model.onboarding

import io.realm.RealmObject
import java.util.Date

open class Ring(
        var oftenPut: String? = null,
        var lastDayOfWeek: String? = null,
        var lastDayOfMonth: Int? = null,
        var currentlyWearing: Boolean? = null,
        var dateCurrentPlaced: Date? = null,
        var weekOffGetPeriod: Boolean? = null

) : RealmObject() {

    companion object {
        val WEEKS_3: String = "3weeks"
        val WEEKS_4: String = "4weeks"
        val MONTHLY = "monthly"
        val WEEKS_5 = "5weeks"
        val WEEKS_6 = "6weeks"


        private const val DAYS_OF_WEEK = 7
        private const val CYCLE_DAYS_MONTHLY = 30
    }

    /**
     * A three-week schedule is always continuous, whatever weekOffGetPeriod holds.
     */
    fun isContinuos(): Boolean {
        return when (oftenPut) {
            WEEKS_3 -> true
            // Longer schedules are continuous only when weekOffGetPeriod is explicitly false, and
            // null counts as not continuous.
            WEEKS_4, WEEKS_5, WEEKS_6 -> weekOffGetPeriod != null && weekOffGetPeriod == false
            else -> false
        }
    }

    fun isNotContinuous(): Boolean {
        return !isContinuos()
    }

    /**
     * Example: "5weeks" gives 5*7=35, while an unrecognised or null oftenPut gives null.
     */
    val cycleDurationInDays: Int?
        get() {
            if (isMonthly()) return CYCLE_DAYS_MONTHLY

            return weeks?.let { it * DAYS_OF_WEEK }
        }

    val weeks: Int?
        get() = when (oftenPut) {
            WEEKS_3 -> 3
            WEEKS_4 -> 4
            WEEKS_5 -> 5
            WEEKS_6 -> 6
            else -> null
        }

    fun isMonthly() = oftenPut == MONTHLY
}
