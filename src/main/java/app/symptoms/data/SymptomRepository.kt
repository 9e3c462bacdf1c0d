/*
 * Contract for symptom data. Reads emit through Single, or through Maybe for a lookup by key that
 * may find nothing. Writes and status updates run as Completable.
 */
package app.symptoms.data

import com.nortanix.android.planned.model.cache.Symptom
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.response.symptom.SymptomResponse
import com.nortanix.android.planned.ui.home.calendar.CalendarAdapter
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.Date

interface SymptomRepository {
    fun getCustomSymptomEmojis(): Single<List<CalendarAdapter.FeelingItem>>
    fun getCustomSymptomKeys(): Single<List<String>>
    fun getSymptomFromKey(key: String): Maybe<Symptom>
    fun getAllEventsEmojiSpecificDate(date: Date): Single<List<CalendarInfo>>
    /**
     * The list may be null; the implementation treats null and an empty list alike.
     */
    fun saveSymptoms(symptoms: List<SymptomResponse>?): Completable

    fun getSymptomEmojis(date: Date): Single<List<CalendarAdapter.FeelingItem>>
    fun getQuickLogEmojis(date: Date): Single<List<CalendarAdapter.FeelingItem>>
    fun updateCustomEmojiStatus(items: Map<String, Boolean>): Completable
    fun createMockCustom(): Completable
}
