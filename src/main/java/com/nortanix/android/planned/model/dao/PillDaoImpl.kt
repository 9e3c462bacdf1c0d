package com.nortanix.android.planned.model.dao

import app.ui.extensions.countUnitsBetween
import com.nortanix.android.planned.model.calendar.CalendarCycleInfo
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import java.util.Date

/**
 * Dao implementation for pill cycle operations
 */
class PillDaoImpl(private val daoQueries: DaoQueries) : PillDao
{
    /**
     * A cycle is valid when no pill count is given or when it lasted at least that many days.
     */
    private fun cycleHasValidPills(cycle: CalendarCycleInfo, pillCount: Int?): Boolean
    {
        if (pillCount != null)
        {
            // Inclusive day count: a cycle from the 1st to the 21st gives 21 days. A missing end
            // date gives 0, so that cycle fails any pill count of 1 or more. A missing start date
            // falls back to now.
            val daysInCycle = cycle.endDate?.let { date ->
                date.countUnitsBetween(cycle.startDate ?: Date())?.plus(1)
            } ?: 0

            return daysInCycle >= pillCount
        }

        // No pill count means no length rule, so every cycle passes.
        return true
    }

    /**
     * Returns true once any cycle has a pill related event (break week or placebo).
     */
    override fun hasCycleWithBreakOrPlacebo(): Boolean
    {
        val cycles = daoQueries.getAllCycles()
        cycles.forEach {
            // Cycles without an id are skipped, since events are looked up by cycle id.
            it.id?.let { cycleId ->
                if (daoQueries.hasThisEventInCycle(
                        id = cycleId, event = CalendarDayEvent.BREAK_WEEK
                    ) || daoQueries.hasThisEventInCycle(
                        id = cycleId, event = CalendarDayEvent.PLACEBO
                    )
                )
                {
                    // Returns early; the remaining cycles are not queried.
                    return true
                }
            }
        }

        return false
    }

    /**
     * Returns how many packs have been taken in a row, newest first, without a break week or placebo.
     * When a pill count is given, cycles with fewer days than that count are ignored for the sequence.
     */
    override fun sequencePacksWithoutBreakWeek(pillCount: Int?): Int
    {
        var roll = 0

        // Only finalized cycles count, so an open cycle never adds to the sequence.
        val cycles = daoQueries.getAllCyclesFinalized()

        // Sorting newest first makes the count stop at the most recent break, not the oldest.
        cycles.sortedByDescending { it.endDate }
            .filter { cycleHasValidPills(it, pillCount) }
            .forEach {
                it.id?.let { cycleId ->
                    if (daoQueries.hasThisEventInCycle(id = cycleId, event = CalendarDayEvent.BREAK_WEEK)
                        || daoQueries.hasThisEventInCycle(id = cycleId, event = CalendarDayEvent.PLACEBO)
                    )
                    {
                        // The first cycle with a break week or placebo ends the sequence; older
                        // cycles are not counted.
                        return roll
                    }
                    else
                    {
                        roll++
                    }
                }
            }

        return roll
    }
}
