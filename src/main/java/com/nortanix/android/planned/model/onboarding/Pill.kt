/*
 * Realm-persisted pill-pack answers, with helpers that classify the schedule from kind, the nested
 * Placebo answer and the BreakDetails flags. The day checks combine that classification with pack
 * counts to decide whether a week and weekday-row position holds an active or placebo pill.
 */
package com.nortanix.android.planned.model.onboarding

import com.spotontracker.R
import io.realm.RealmObject

open class Pill(
        var id: Int? = null,
        var pillInPack: Int? = null,
        var placeboInPack: Int? = null,
        var kind: String? = null,
        var placebo: Placebo? = null,
        var breakDetails: BreakDetails? = null,
        var packAreYouNow: Int? = null,
        var pillToday: PillToday? = null,
        var name: String? = null,
        var wantTobeRemind: Boolean = true
) : RealmObject() {

    companion object {
        const val PROGRESTION: String = "progestin"
        const val COMBINATION: String = "combo"

        const val PILL_21: Int = 21
        const val PILL_28: Int = 28
        const val PILL_91: Int = 91
    }

    val kindString: String
        get() = if (isProgestin()) "progestin" else "combo"

    /**
     * Custom is checked first, so a progestin pill with a "sometimes" placebo reports Custom; an
     * empty string means no category matched.
     */
    val scheduleEventText: String
        get() = if (isCustom()) "Custom"
        else if (isContinuous()) "Continuous"
        else if (isNoContinuous()) "No-continuous"
        else ""

    val kindStringRes: Int
        get() = if (isProgestin()) R.string.progestin_pill else R.string.combination_pill

    fun isProgestin() = kind != null && kind == PROGRESTION

    /**
     * Any progestin pill is continuous whatever the nested answers say; a null placebo or break
     * counts as false.
     */
    fun isContinuous() = isProgestin() ||  placebo?.isContinuous() == true || breakDetails?.isContinuous == true

    fun isNoContinuous() = placebo?.isNoContinuous() == true || breakDetails?.isNoContinuous == true

    fun isNoContinuosBreak() = breakDetails?.isNoContinuous == true

    fun isNoContinuosPlacebo() = placebo?.isNoContinuous() == true

    fun isCombination() = !isProgestin()

    fun isCustom() = placebo?.isCustom() == true || breakDetails?.isCustom == true

    fun isBreakCustom() = breakDetails?.takeIt == "sometimes"

    /**
     * Null when pillInPack is unknown, and a missing placebo count counts as zero, so 28 and 7
     * give 21.
     */
    val activePills: Int?
        get() = pillInPack?.let { it - (placeboInPack ?: 0) }

    private fun isActivePillDay(totalDays: Int, rowId: Int): Boolean {
        val days = activePills

        if (days == null) return false

        // Pack day number for the given week and weekday row
        val activePillDayCount = totalDays * 7 - (7 - rowId)
        // Example: week 2, row 3 gives 2*7-(7-3)=10, which is active when there are 21 active
        // pills.
        return activePillDayCount <= days
    }

    fun isActivePill(totalDays: Int, rowId: Int): Boolean {
        if (isContinuous()) return true

        if (pillInPack != null && pillInPack == PILL_21) return true

        return isActivePillDay(totalDays, rowId)
    }

    fun takePlacebo(): Boolean {
        var result = false

        placebo?.let {
            result = it.isCustom() || it.isNoContinuous()
        }

        return result
    }

    /**
     * Only a placebo answer of yes or sometimes allows placebo days, and then only past the
     * active-pill range.
     */
    fun isPlaceboPill(totalDays: Int, rowId: Int): Boolean {
        return takePlacebo() && !isActivePillDay(totalDays, rowId)
    }

}
