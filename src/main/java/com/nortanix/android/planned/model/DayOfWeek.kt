/*
 * Weekdays starting from Sunday, each with a lowercase name; fromValue matches that name exactly
 * and returns null otherwise, including for null.
 */
package com.nortanix.android.planned.model

enum class DayOfWeek(val day: String) {
    SUNDAY("sunday"),
    MONDAY("monday"),
    TUESDAY("tuesday"),
    WEDNESDAY("wednesday"),
    THURSDAY("thursday"),
    FRIDAY("friday"),
    SATURDAY("saturday");

    companion object {
        fun fromValue(value: String?) = values().associateBy(DayOfWeek::day)[value]
    }

}
