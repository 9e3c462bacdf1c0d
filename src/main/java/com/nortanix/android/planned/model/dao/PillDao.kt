package com.nortanix.android.planned.model.dao

/**
 * Dao for pill cycle operations
 */
interface PillDao
{
    // True as soon as one cycle holds a break week or a placebo event.
    fun hasCycleWithBreakOrPlacebo(): Boolean
    // A null pill count counts every finalized cycle; otherwise short cycles are skipped.
    fun sequencePacksWithoutBreakWeek(pillCount: Int?): Int
}
