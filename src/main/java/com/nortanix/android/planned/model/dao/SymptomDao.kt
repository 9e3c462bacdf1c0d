/*
 * Contract for keeping symptoms in the local database: bulk saving from response objects, queries
 * by category, active flag or key, and removal.
 */
package com.nortanix.android.planned.model.dao

import com.nortanix.android.planned.model.cache.Symptom
import com.nortanix.android.planned.model.response.symptom.SymptomResponse

interface SymptomDao {
    fun createMockCustom()
    /**
     * Overrides inherit these defaults, so callers clear the stored rows unless they pass false.
     */
    fun saveSymptomListInLocalDataBase(list: MutableList<SymptomResponse>, removeExisting: Boolean = true)
    fun getAllLocalCustomSymptoms(): MutableList<Symptom>
    fun getAllLocalSymptoms(activeOnly: Boolean = false): MutableList<Symptom>
    fun updateCustomEmojiStatus(items: Map<String, Boolean>)
    fun getSymptomFromKey(key: String): Symptom?
    fun hasSymptomListInLocalDataBase(): Boolean
    fun removeAllSymptomListInLocalDataBase()
}
