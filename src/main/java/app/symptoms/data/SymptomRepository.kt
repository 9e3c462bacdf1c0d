package app.symptoms.data

import com.nortanix.android.planned.model.cache.Symptom
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.response.symptom.SymptomResponse
import com.nortanix.android.planned.ui.home.calendar.CalendarAdapter
import g.b.b
import g.b.j_2
import g.b.u
import java.util.Date

/**
 * Reads and stores symptoms and the emoji items built from them for the calendar and quick log.
 */
interface SymptomRepository {
    fun getCustomSymptomEmojis(): u<List<CalendarAdapter.FeelingItem>>
    fun getCustomSymptomKeys(): u<List<String>>
    fun getSymptomFromKey(key: String): j_2<Symptom>
    fun getAllEventsEmojiSpecificDate(date: Date): u<List<CalendarInfo>>
    fun saveSymptoms(symptoms: List<SymptomResponse>?): b

    fun getSymptomEmojis(date: Date): u<List<CalendarAdapter.FeelingItem>>
    fun getQuickLogEmojis(date: Date): u<List<CalendarAdapter.FeelingItem>>
    fun updateCustomEmojiStatus(items: Map<String, Boolean>): b
    fun createMockCustom(): b
}
