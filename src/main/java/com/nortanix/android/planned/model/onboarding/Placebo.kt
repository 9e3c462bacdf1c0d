/*
 * Realm-persisted placebo answer; the strings yes, no and sometimes map to no-continuous,
 * continuous and custom.
 */
package com.nortanix.android.planned.model.onboarding

import io.realm.RealmObject

open class Placebo(
        var takeIt: String? = null,
        var often: Int? = null

) : RealmObject() {

    companion object {
        const val YES = "yes"
        const val NO = "no"
        const val SOMETIMES = "sometimes"
    }

    /**
     * Not taking placebo pills counts as continuous.
     */
    fun isContinuous() = takeIt == NO

    fun isNoContinuous() = takeIt == YES

    fun isCustom() = takeIt == SOMETIMES
}
