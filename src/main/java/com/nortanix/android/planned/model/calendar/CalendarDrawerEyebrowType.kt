/*
 * Lists the eyebrow formats a calendar drawer may use; nothing in this enum decides which one
 * applies.
 */
package com.nortanix.android.planned.model.calendar

enum class CalendarDrawerEyebrowType {
    ONLY_DATE,
    CYCLE_DAY,
    CYCLE_WEEK,
    CYCLE_CURRENT_WEEK_AND_TOTAL,
    RING_BREAK,
    PATCH_BREAK,
    PILL_BREAK,
    CYCLE_WEEK_AND_DAY,
    CYCLE_WEEK_AND_PILL
}
