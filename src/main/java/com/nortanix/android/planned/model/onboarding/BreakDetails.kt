/*
 * Realm-stored answer about taking breaks; its takeIt string is read through three flags, each
 * matched against one companion constant.
 */
package com.nortanix.android.planned.model.onboarding

import io.realm.RealmObject

open class BreakDetails(
    var takeIt: String? = null,
    var often: Int? = null,
    var currentlyOn: Boolean? = null,
    var day: Int? = null
) : RealmObject() {
    companion object {
        const val YES_EVERY_PACK = "yes"
        const val NO = "no"
        const val SOMETIMES = "sometimes"
    }

    /**
     * A null or unrecognized takeIt makes all three flags false, and at most one of them can be
     * true.
     */
    val isCustom:Boolean
        get() = takeIt == SOMETIMES

    val isContinuous : Boolean
        get() = takeIt == NO

    val isNoContinuous : Boolean
        get() = takeIt == YES_EVERY_PACK
}
