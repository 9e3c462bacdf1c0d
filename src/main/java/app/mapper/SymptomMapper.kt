package app.mapper

import com.nortanix.android.planned.model.cache.Symptom
import com.nortanix.android.planned.model.response.symptom.SymptomResponse

/**
 * The response fields are cached under the same names; a missing category leaves the cached
 * category null.
 */
fun SymptomResponse.toSymptom(): Symptom {
  return Symptom(
    key = key,
    name = name,
    emoji = emoji,
    type = type,
    bcType = bc,
    category = category?.id,
    active = active
  )
}
