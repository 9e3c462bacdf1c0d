/*
 * Realm object for the patch answers that maps the stored weekday string to a java.util.Calendar
 * day constant and uses the wearing and break flags to decide whether patch use is continuous.
 */
package com.nortanix.android.planned.model.onboarding

import io.realm.RealmObject
import java.util.Calendar

open class Patch(
        var dayOfWeek: String? = null,

        var wearingPatch: Boolean? = null,

        var currentlyOn: Int? = null,
        //null and false mean user is not taking break.
        var takeWeekOffBreak: Boolean? = null
) : RealmObject() {

    /**
     * The weekday strings are the values dayOfWeek is compared against, so a stored value must
     * match one exactly, including lowercase.
     */
    companion object {
        val SUNDAY = "sunday"
        val MONDAY = "monday"
        val TUESDAY = "tuesday"
        val WEDNESDAY = "wednesday"
        val THURSDAY = "thursday"
        val FRIDAY = "friday"
        val SATURDAY = "saturday"
        val MAX_NUMBER_OF_PATCH_IN_PACK = 3
        val CYCLE_DURATION = 28
    }


    // Maps dayOfWeek to the java.util.Calendar day values (Sunday = 1 ... Saturday = 7)
    fun getCalendarDayOfWeek(): Int? {
        // Any other text, such as "Sunday" with a capital letter, falls through to the final
        // branch and gives null, the same as a missing day.
        return if (dayOfWeek == null) {
            null
        } else if (dayOfWeek == SUNDAY) {
            Calendar.SUNDAY
        } else if (dayOfWeek == MONDAY) {
            Calendar.MONDAY
        } else if (dayOfWeek == TUESDAY) {
            Calendar.TUESDAY
        } else if (dayOfWeek == WEDNESDAY) {
            Calendar.WEDNESDAY
        } else if (dayOfWeek == THURSDAY) {
            Calendar.THURSDAY
        } else if (dayOfWeek == FRIDAY) {
            Calendar.FRIDAY
        } else if (dayOfWeek == SATURDAY) {
            Calendar.SATURDAY
        } else
            null
    }

    /**
     * Only an explicit false in wearingPatch or an explicit true in takeWeekOffBreak gives false;
     * nulls count as continuous, so an object with both flags null returns true.
     */
    fun isContinuous(): Boolean {
        return if (wearingPatch == false)
            false
        else if (this.takeWeekOffBreak == true)
            false
        else
            true
    }

    /**
     * Kept as the exact negation, so both helpers treat null flags the same way.
     */
    fun isNotContinuous(): Boolean {
        return !isContinuous()
    }
}
