/*
 * Names calendar day event categories by string; fromValue finds an entry by exact string,
 * otherwise null.
 */
package com.nortanix.android.planned.model

enum class CalendarDayEventCategory(val category: String) {
    PERIOD("period"),
    BC("birth_control"),
    FERTILE("fertile"),
    SYMPTOMS("symptom");

    companion object {
        fun fromValue(value: String?) = values().associateBy(CalendarDayEventCategory::category)[value]
    }
}
