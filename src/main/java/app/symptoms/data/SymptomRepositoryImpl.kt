/*
 * Gathers symptom data from the local DAO, the calendar and emoji business objects, a bundled
 * asset and the remote API, and turns it into calendar emoji items. Each call is wrapped in
 * fromCallable or built from the API's Single, so work starts only on subscription. The
 * active-symptom list comes from the service first and from the DAO when that call fails. Both
 * getSymptomEmojis and getQuickLogEmojis build on that list, so each subscription to them makes a
 * network request.
 */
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
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import java.util.Date

class SymptomRepositoryImpl(
    private val dataJson: AssetLoader,
    private val symptomDao: SymptomDao,
    private val calendarBO: CalendarBO,
    private val emojiBO: EmojiBO,
    private val serviceApi: BaseApiService
) : SymptomRepository {

    override fun getAllEventsEmojiSpecificDate(date: Date): Single<List<CalendarInfo>> = Single.fromCallable {
        calendarBO.getAllEventsEmojiSpecificDate(date)
    }

    /**
     * Maybe.fromCallable completes empty instead of emitting when the DAO returns null.
     */
    override fun getSymptomFromKey(key: String): Maybe<Symptom> = Maybe.fromCallable {
        symptomDao.getSymptomFromKey(key)
    }

    // Falls back to the bundled offline symptom list when nothing was received.
    override fun saveSymptoms(symptoms: List<SymptomResponse>?): Completable = Completable.fromCallable {
        // Smart-casts the list to non-null, so it can be passed to the DAO as a mutable copy.
        if (!symptoms.isNullOrEmpty()) {
            // Server data replaces whatever is stored.
            symptomDao.saveSymptomListInLocalDataBase(list = symptoms.toMutableList(), removeExisting = true)
        } else {
            val fromJSon = dataJson.loadSymptoms()
            // When the bundled list is used, existing rows are removed only if the database
            // already holds a symptom list; on a first install nothing is removed.
            val isUpdate = symptomDao.hasSymptomListInLocalDataBase()
            symptomDao.saveSymptomListInLocalDataBase(list = fromJSon.toMutableList(), removeExisting = isUpdate)
        }
    }

    override fun getCustomSymptomEmojis(): Single<List<CalendarAdapter.FeelingItem>> = Single.fromCallable {
        // The DAO's custom symptoms are passed straight to the emoji business object, which builds
        // the feeling items.
        val listCustomSymptoms = symptomDao.getAllLocalCustomSymptoms()
        emojiBO.getAllCustomSymptomsEmojis(listCustomSymptoms)
    }

    override fun getCustomSymptomKeys(): Single<List<String>> = Single.fromCallable {
        val listCustomSymptoms = symptomDao.getAllLocalCustomSymptoms()
        arrayListOf<String>().apply {
            // Symptoms with a null key are skipped, so the result can be shorter than the stored
            // list.
            listCustomSymptoms.forEach { it.key?.let { add(it) } }
        }
    }

    override fun getSymptomEmojis(date: Date): Single<List<CalendarAdapter.FeelingItem>> {
        // The emoji items are built for the given date from whatever list fetchActiveSymptoms
        // produced, remote or local.
        return fetchActiveSymptoms().map { symptoms ->
            emojiBO.getAllSymptomsEmojis(date, symptoms)
        }
    }

    override fun getQuickLogEmojis(date: Date): Single<List<CalendarAdapter.FeelingItem>> {
        // zip subscribes to today's events and the active symptoms and waits for both. The map
        // step then reads the date's distinct events, ordered by count, on the thread that
        // delivered the zip result, and combines all three into quick-log items.
        return Singles.zip(
            getAllEventsEmojiSpecificDate(date),
            fetchActiveSymptoms()
        ).map { (today, active) ->
            val allEvents = calendarBO.getAllDistinctEventsOrderByCount(date)
            emojiBO.getQuickLogBySymptomEvents(today, allEvents, active)
        }
    }

    override fun updateCustomEmojiStatus(items: Map<String, Boolean>): Completable = Completable.fromCallable {
        symptomDao.updateCustomEmojiStatus(items)
    }

    override fun createMockCustom(): Completable = Completable.fromCallable {
        symptomDao.createMockCustom()
    }

    // Uses the locally stored symptoms when the service call fails.
    private fun fetchActiveSymptoms(): Single<List<Symptom>> {
        // Only active entries from the service are kept and mapped to Symptom. On any error from
        // the service or the mapping, the stream switches to the DAO's local list, which is not
        // run through the active filter here.
        return serviceApi.getSymptoms()
            .map { it.filterActiveSymptoms().mapToSymptoms() }
            .onErrorReturn { symptomDao.getAllLocalSymptoms(true) }
    }

    private fun List<SymptomResponse>.filterActiveSymptoms(): List<SymptomResponse> {
        // Keeps only entries whose active flag is true; an empty input gives an empty list.
        return filter { it.active }
    }

    private fun List<SymptomResponse>.mapToSymptoms(): List<Symptom> {
        // Converts each response with the mapper's toSymptom and keeps the input order.
        return map { symptomResponse ->
            symptomResponse.toSymptom()
        }
    }

}
