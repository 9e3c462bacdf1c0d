/*
 * Lists symptom categories, each carrying its lowercase string key.
 */
package com.nortanix.android.planned.model.symptom

enum class SymptomCategory(val category: String){
    PERIOD(category = "period"),
    ACTIVITY(category = "activity"),
    BODY(category = "body"),
    /**
     * MODY carries the string "mood".
     */
    MODY(category = "mood"),
    BIRTH_CONTROL(category = "birth_control"),
    CUSTOM(category = "custom")
}
