package app.symptoms.data

import app.assets.AssetLoader
import app.data.parse.BaseApiService
import app.mapper.toSymptom
import com.nortanix.android.planned.model.bo.CalendarBO
import com.nortanix.android.planned.model.bo.EmojiBO
import com.nortanix.android.planned.model.cache.Symptom
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.dao.SymptomDao
import com.nortanix.android.planned.model.response.symptom.SymptomResponse
import com.nortanix.android.planned.ui.home.calendar.CalendarAdapter
import g.b.b
import g.b.j_2
import g.b.u
import io.reactivex.rxkotlin.g_2
import java.util.Date

class SymptomRepositoryImpl(
    private val dataJson: AssetLoader,
    private val symptomDao: SymptomDao,
    private val calendarBO: CalendarBO,
    private val emojiBO: EmojiBO,
    private val serviceApi: BaseApiService
) : SymptomRepository {

    override fun getAllEventsEmojiSpecificDate(date: Date): u<List<CalendarInfo>> = u.m {
        calendarBO.getAllEventsEmojiSpecificDate(date)
    }

    override fun getSymptomFromKey(key: String): j_2<Symptom> = j_2.g {
        symptomDao.getSymptomFromKey(key)
    }

    // Falls back to the bundled offline symptom list when nothing was received.
    override fun saveSymptoms(symptoms: List<SymptomResponse>?): b = b.m {
        // A received non-empty list always replaces the stored one with isUpdate set to true.
        if (!symptoms.isNullOrEmpty()) {
            symptomDao.saveSymptomListInLocalDataBase(symptoms = symptoms, isUpdate = true)
        } else {
            val fromJSon = dataJson.getListSymptomsOffline()
            // With the offline list, the update flag depends on whether symptoms are already
            // stored locally.
            val isUpdate = symptomDao.hasSymptomListInLocalDataBase()
            symptomDao.saveSymptomListInLocalDataBase(symptoms = fromJSon, isUpdate = isUpdate)
        }
    }

    override fun getCustomSymptomEmojis(): u<List<CalendarAdapter.FeelingItem>> = u.m {
        val listCustomSymptoms = symptomDao.getAllLocalCustomSymptoms()
        emojiBO.getAllCustomSymptomsEmojis(listCustomSymptoms)
    }

    override fun getCustomSymptomKeys(): u<List<String>> = u.m {
        val listCustomSymptoms = symptomDao.getAllLocalCustomSymptoms()
        arrayListOf<String>().apply {
            // Custom symptoms without a key are left out of the result.
            listCustomSymptoms.forEach { it.key?.let { add(it) } }
        }
    }

    override fun getSymptomEmojis(date: Date): u<List<CalendarAdapter.FeelingItem>> {
        return fetchActiveSymptoms().p { symptoms ->
            emojiBO.getAllSymptomsEmojis(date, symptoms)
        }
    }

    override fun getQuickLogEmojis(date: Date): u<List<CalendarAdapter.FeelingItem>> {
        // Both sources are combined, so the quick log is built only after today's events and the
        // active symptoms are both available.
        return g_2.a(
            getAllEventsEmojiSpecificDate(date),
            fetchActiveSymptoms()
        ).p { (today, active) ->
            val allEvents = calendarBO.getAllDistinctEventsOrderByCount(date)
            emojiBO.getQuickLogBySymptomEvents(today, allEvents, active)
        }
    }

    override fun updateCustomEmojiStatus(items: Map<String, Boolean>): b = b.m {
        symptomDao.updateCustomEmojiStatus(items)
    }

    override fun createMockCustom(): b = b.m {
        symptomDao.createMockCustom()
    }

    // Uses the locally stored symptoms when the service call fails.
    private fun fetchActiveSymptoms(): u<List<Symptom>> {
        // Only symptoms marked active by the service are used; on failure the locally stored list
        // is read with argument true instead.
        return serviceApi.getSymptoms()
            .p { it.filterActiveSymptoms().mapToSymptoms() }
            .s { symptomDao.getAllLocalSymptoms(true) }
    }

    private fun List<SymptomResponse>.filterActiveSymptoms(): List<SymptomResponse> {
        return filter { it.active }
    }

    private fun List<SymptomResponse>.mapToSymptoms(): List<Symptom> {
        return map { symptomResponse ->
            symptomResponse.toSymptom()
        }
    }

}
