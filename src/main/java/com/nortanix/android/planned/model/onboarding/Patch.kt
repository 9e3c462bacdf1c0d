package com.nortanix.android.planned.model.onboarding

import io.realm.RealmObject

open class Patch(
        var dayOfWeek: String? = null,

        var wearingPatch: Boolean? = null,

        var currentlyOn: Int? = null,
        //null and false mean user is not taking break.
        var takeWeekOffBreak: Boolean? = null
) : RealmObject() {

    companion object {
        val SUNDAY = "sunday"
        val MONDAY = "monday"
        val TUESDAY = "tuesday"
        val WEDNESDAY = "wednesday"
        val THURSDAY = "thursday"
        val FRIDAY = "friday"
        val SATURDAY = "saturday"
        /**
         * Three patches plus a week off fill one 28 day cycle.
         */
        val MAX_NUMBER_OF_PATCH_IN_PACK = 3
        val CYCLE_DURATION = 28
    }


    // Maps dayOfWeek to the java.util.Calendar day values (Sunday = 1 ... Saturday = 7)
    fun getCalendarDayOfWeek(): Int? {
        // Matching is exact and case sensitive; any unknown string, like "Sunday", returns null
        // just as a missing day does.
        return if (dayOfWeek == null) {
            null
        } else if (dayOfWeek == SUNDAY) {
            1
        } else if (dayOfWeek == MONDAY) {
            2
        } else if (dayOfWeek == TUESDAY) {
            3
        } else if (dayOfWeek == WEDNESDAY) {
            4
        } else if (dayOfWeek == THURSDAY) {
            5
        } else if (dayOfWeek == FRIDAY) {
            6
        } else if (dayOfWeek == SATURDAY) {
            7
        } else
            null
    }

    /**
     * Continuous unless the patch is explicitly not worn or a week-off break is explicitly on;
     * null for either field counts as continuous.
     */
    fun isContinuous(): Boolean {
        return if (wearingPatch == false)
            false
        else if (this.takeWeekOffBreak == true)
            false
        else
            true
    }

    fun isNotContinuous(): Boolean {
        return !isContinuous()
    }
}
