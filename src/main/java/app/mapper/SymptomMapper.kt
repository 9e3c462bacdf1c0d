package app.mapper

import com.nortanix.android.planned.model.cache.Symptom
import com.nortanix.android.planned.model.response.symptom.SymptomResponse

/**
 * The response key becomes the cached symptom id and the name becomes its value; a missing
 * category leaves categoryId null.
 */
fun SymptomResponse.toSymptom(): Symptom {
  return Symptom(
    id = key,
    value = name,
    emoji = emoji,
    type = type,
    bc = bc,
    categoryId = category?.id,
    active = active
  )
}
