/*
 * Realm-stored onboarding answers, with derived flags that turn the nullable answers into plain
 * booleans.
 */
package com.nortanix.android.planned.model.onboarding

import io.realm.RealmObject

open class General(
    var currentMethod: String? = null,
    var adviceAvoidPregnancy: Boolean? = null,
    var fentaViaMethod: String? = null,
    var interestInfoFentaVia: Boolean? = false

): RealmObject() {
    companion object {
        const val FIELD_GENERAL_BIRTH_CONTROL_METHOD = "general.fentaViaMethod"
        const val TO_TRACK_BIRTH_CONTROL_AND_PERIOD = "birth_control_track_period"
        const val TO_TRACK_PERIOD = "track_period"
    }
    /**
     * A null answer counts as no advice.
     */
    val isAdvice:Boolean
        get() = adviceAvoidPregnancy ?: false

    /**
     * True for the birth-control-and-period method with advice true, or for the period-only method
     * with interest true. For example, track_period with interestInfoFentaVia null gives false,
     * and any other method always gives false.
     */
    val optedIn:Boolean
        get() {
            if (currentMethod == TO_TRACK_BIRTH_CONTROL_AND_PERIOD && adviceAvoidPregnancy == true ) {
                return true
            } else if(currentMethod == TO_TRACK_PERIOD && interestInfoFentaVia == true) {
                return true
            }
            return false
        }
}
