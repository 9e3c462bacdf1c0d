/*
 * Holds one symptom's key, emoji and display label as plain strings.
 */
package com.nortanix.android.planned.model.symptom

class SymptomModel(val key: String, val emoji:String, val label:String)
