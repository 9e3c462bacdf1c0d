/*
 * Orders pairs by their Long count, largest first, and ignores the first element.
 */
package com.nortanix.android.planned.model.dao

import kotlin.Pair

class DescendingCountComparator<T> : Comparator<Pair<T?, Long>> {
    override fun compare(o1: Pair<T?, Long>, o2: Pair<T?, Long>): Int {
        return compareValues(o2.second, o1.second)
    }
}
