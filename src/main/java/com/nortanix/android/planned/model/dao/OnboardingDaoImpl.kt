/*
 * Keeps onboarding records, cached pill and IUD brand lists and one legacy JSON blob in Realm, and
 * queues matching server requests through the injected RequestQueue. Each read opens a Realm from
 * the configuration registered for the entity class, or the default instance when none is
 * registered, and detaches any returned records with copyFromRealm so they stay usable after use
 * closes the Realm. Most writers first resolve the current onboarding through
 * getCurrentOnboarding, which can insert a new record, then change that detached copy and persist
 * it with save. Nested sections are merged field by field into objects that already exist, and
 * reminders are kept on the onboarding as a Gson-encoded map string.
 */
package com.nortanix.android.planned.model.dao

import app.queue.RequestQueue
import app.ui.extensions.startOfDay
import app.ui.extensions.truncateSeconds
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.nortanix.android.planned.model.OldData
import com.nortanix.android.planned.model.cache.IudBrandList
import com.nortanix.android.planned.model.cache.PillBrandList
import com.nortanix.android.planned.model.onboarding.BreakDetails
import com.nortanix.android.planned.model.onboarding.General
import com.nortanix.android.planned.model.onboarding.IUD
import com.nortanix.android.planned.model.onboarding.Implant
import com.nortanix.android.planned.model.onboarding.Onboarding
import com.nortanix.android.planned.model.onboarding.Patch
import com.nortanix.android.planned.model.onboarding.PeriodQuestion
import com.nortanix.android.planned.model.onboarding.Pill
import com.nortanix.android.planned.model.onboarding.PillToday
import com.nortanix.android.planned.model.onboarding.Placebo
import com.nortanix.android.planned.model.onboarding.Ring
import com.nortanix.android.planned.model.onboarding.Shot
import com.nortanix.android.planned.model.reminder.ReminderType
import com.nortanix.android.planned.model.response.IudListResponse
import com.nortanix.android.planned.model.response.PillListResponse
import com.nortanix.android.planned.realm.extensions.RealmConfigStore
import com.nortanix.android.planned.realm.extensions.hasPrimaryKey
import com.nortanix.android.planned.realm.extensions.initPk
import com.nortanix.android.planned.realm.extensions.isAutoIncrementPK
import com.nortanix.android.planned.realm.extensions.realm
import com.nortanix.android.planned.realm.extensions.save
import com.nortanix.android.planned.realm.extensions.transaction
import com.nortanix.android.planned.utils.alarm.ReminderScheduler
import io.reactivex.Single
import io.realm.Realm
import io.realm.RealmObject
import io.realm.Sort
import org.json.JSONObject
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.UUID

/**
 * OnboardingDao backed by Realm; requestManager receives the onboarding create, onboarding delete
 * and reminder requests built here.
 */
class OnboardingDaoImpl(
    private val requestManager: RequestQueue,
    private val reminderController: ReminderScheduler
) : OnboardingDao {

    /**
     * Both bounds compare against date.startOfDay(), so the time of day in the argument never
     * changes which record matches; the isNull branch lets a record with no endDate be found. Only
     * the first match is kept, and the isValid check plus copyFromRealm give a detached object
     * that survives the Realm closing.
     */
    override fun getCurrentOnboarding(date: Date): Onboarding {
        // Falls back to a freshly created onboarding when none matches the date
        return (RealmConfigStore.fetchConfiguration(Onboarding::class.java)?.realm() ?: Realm.getDefaultInstance())
            .use { realm ->
                realm.where(Onboarding::class.java)
                    .lessThanOrEqualTo("startDate", date.startOfDay())
                    .and()
                    .greaterThanOrEqualTo("endDate", date.startOfDay())
                    .or().isNull("endDate")
                    .findFirst()
                    ?.takeIf { RealmObject.isValid(it) }?.let { realm.copyFromRealm(it) }
            }
            ?: createOnboarding()
    }

    override fun getFirstOnboarding(): Onboarding? {
        // Sorting happens in memory after detaching; a record with no startDate sorts as time 0,
        // so it comes before any dated record.
        return (RealmConfigStore.fetchConfiguration(Onboarding::class.java)?.realm() ?: Realm.getDefaultInstance())
            .use { realm ->
                realm.where(Onboarding::class.java)
                    .findAll()
                    .let { realm.copyFromRealm(it) }
            }
            .sortedBy { it.startDate?.time ?: 0L }.firstOrNull()
    }

    override fun getLastOnBoarding(): Onboarding? {
        // sortedByDescending on a nullable Date puts null startDates after all dated records, so
        // an undated record is returned only when no record has a startDate.
        return (RealmConfigStore.fetchConfiguration(Onboarding::class.java)?.realm() ?: Realm.getDefaultInstance())
            .use { realm ->
                realm.where(Onboarding::class.java)
                    .findAll()
                    .let { realm.copyFromRealm(it) }
            }
            .sortedByDescending { it.startDate }.firstOrNull()
    }

    override fun saveOnboardingsRequest() {
        // Sends every stored onboarding, newest startDate first, as one batch of create requests.
        requestManager.enqueueOnboardingCreates(getAllOnBoardings())
    }

    override fun getDateUserStartedUsingApp(): Date? {
        // Goes through getCurrentOnboarding, so it can insert a new onboarding; the result stays
        // null until saveDateUserStartedUsingApp has run on the current record.
        return getCurrentOnboarding().dateUserStartedUsingApp
    }

    override fun getGeneral(): General {
        // The fallback General is a new object that is not attached to the onboarding, so changes
        // to it are stored only if it is passed to saveGeneral; the other section getters below
        // follow the same rule.
        return getCurrentOnboarding().general ?: General()
    }

    override fun getIUD(): IUD {
        return getCurrentOnboarding().iud ?: IUD()
    }

    override fun getIudBrandsList(): List<IudBrandList> {
        // Returns detached copies of every cached IUD brand, in no sort order set here.
        return (RealmConfigStore.fetchConfiguration(IudBrandList::class.java)?.realm() ?: Realm.getDefaultInstance())
            .use { realm ->
                realm.where(IudBrandList::class.java)
                    .findAll()
                    .let { realm.copyFromRealm(it) }
            }
    }

    override fun getIudBrandsListResponse(): List<IudListResponse>? {
        val retList =
            getIudBrandsList().map {
                IudListResponse(
                    it.id,
                    it.name,
                    it.type,
                    it.length,
                    it.created,
                    it.modified
                )
            }
        // An empty cache gives null, not an empty list, so callers must handle null.
        if (retList.size > 0) {
            return retList
        } else {
            return null
        }
    }

    override fun getImplant(): Implant {
        return getCurrentOnboarding().implant ?: Implant()
    }

    override fun getPatch(): Patch {
        return getCurrentOnboarding().patch ?: Patch()
    }

    override fun getPeriodQuestion(): PeriodQuestion {
        return getCurrentOnboarding().periodQuestion ?: PeriodQuestion()
    }

    override fun getPill(): Pill {
        return getCurrentOnboarding().pill ?: Pill()
    }

    override fun getPillBrandsList(): List<PillBrandList> {
        // Returns detached copies of every cached pill brand, in no sort order set here.
        return (RealmConfigStore.fetchConfiguration(PillBrandList::class.java)?.realm() ?: Realm.getDefaultInstance())
            .use { realm ->
                realm.where(PillBrandList::class.java)
                    .findAll()
                    .let { realm.copyFromRealm(it) }
            }
    }

    override fun getPillBrandsListResponse(): List<PillListResponse>? {
        val retList =
            getPillBrandsList().map {
                PillListResponse(
                    it.id,
                    it.name,
                    it.type,
                    it.activePills,
                    it.hormoneFreeDays,
                    it.hormoneFreeMethod,
                    it.days,
                    it.created,
                    it.modified
                )
            }
        // An empty cache gives null, not an empty list.
        if (retList.size > 0) {
            return retList
        } else {
            return null
        }
    }

    override fun getReminders(): HashMap<String, Boolean> {
        // A record with no reminders string yields an empty map that is not stored.
        val reminders = getCurrentOnboarding().reminders ?: return HashMap()
        // The anonymous TypeToken subclass keeps the generic HashMap type at runtime, so Gson
        // builds a map of String to Boolean instead of a raw map.
        val type = object : TypeToken<HashMap<String?, Boolean?>?>() {}.type
        return Gson().fromJson<HashMap<String, Boolean>>(reminders, type)
    }

    override fun getRing(): Ring {
        return getCurrentOnboarding().ring ?: Ring()
    }

    override fun getShot(): Shot {
        return getCurrentOnboarding().shot ?: Shot()
    }

    override fun isReminderOff(reminderType: ReminderType): Boolean {
        // True only when the stored value is false; a missing key counts as on. For a stored map
        // {"x": false}, a type whose type string is "x" gives true, and any other type gives
        // false.
        return getReminders()[reminderType.type]?.let { !it } ?: false
    }

    override fun newOnboardingChangeBc() {
        // The last onboarding is read before createOnboarding runs, so the General that is copied
        // comes from the existing record and not from the new, empty one.
        val lastOnboarding = getLastOnBoarding()
        createOnboarding()
        // Only the General section carries over; method sections such as pill or ring are not
        // copied.
        lastOnboarding?.general?.let { saveGeneral(it) }
    }

    override fun newOnboardingPeriodOnly() {
        val lastOnboarding = getLastOnBoarding()
        createOnboarding()

        // currentMethod is set to "track_period" and fentaViaMethod is left null. Without a
        // previous onboarding, the two copied flags are null as well.
        saveGeneral(
            General().apply {
                interestInfoFentaVia = lastOnboarding?.general?.interestInfoFentaVia
                adviceAvoidPregnancy = lastOnboarding?.general?.adviceAvoidPregnancy
                currentMethod = "track_period"
            }
        )

        // Carries over the previous period answers; every field is null when there was no earlier
        // onboarding.
        savePeriodQuestion(
            PeriodQuestion().apply {
                predictability = lastOnboarding?.periodQuestion?.predictability
                startDate = lastOnboarding?.periodQuestion?.startDate
                endDate = lastOnboarding?.periodQuestion?.endDate
                periodsLastDays = lastOnboarding?.periodQuestion?.periodsLastDays
                experiencePeriod = lastOnboarding?.periodQuestion?.experiencePeriod
            }
        )
    }

    override fun saveAdvicePreg(value: Boolean) {
        val onboarding = getCurrentOnboarding()
        // Nothing is saved when the current onboarding has no General section, so the value is
        // dropped in that case.
        onboarding.general?.let {
            it.adviceAvoidPregnancy = value
            onboarding.save()
        }
    }

    override fun saveBcControl(bcControl: RealmObject) {
        val onboarding = getCurrentOnboarding()
        // Dispatches on the runtime type to the merge helper for that method. A RealmObject of any
        // other type matches no branch, and the onboarding is then saved unchanged.
        when (bcControl) {
            is Implant -> saveImplant(onboarding, bcControl)
            is Pill -> savePill(onboarding, bcControl)
            is Shot -> saveShot(onboarding, bcControl)
            is Patch -> savePatch(onboarding, bcControl)
            is Ring -> saveRing(onboarding, bcControl)
            is IUD -> saveIUD(onboarding, bcControl)
        }
        onboarding.save()
    }

    override fun saveDateUserStartedUsingApp() {
        val onboarding = getCurrentOnboarding()
        // Stores the current instant with its full time of day, not normalised to the start of the
        // day.
        onboarding.dateUserStartedUsingApp = Calendar.getInstance().time
        onboarding.save()
    }

    override fun saveGeneral(general: General) {
        val onboarding = getCurrentOnboarding()
        // The first call stores the given object as is. Later calls copy its four fields into the
        // existing General, nulls included, so the stored object is kept and only its values
        // change.
        if (onboarding.general == null) {
            onboarding.general = general
        } else {
            onboarding.general?.adviceAvoidPregnancy = general.adviceAvoidPregnancy
            onboarding.general?.fentaViaMethod = general.fentaViaMethod
            onboarding.general?.currentMethod = general.currentMethod
            onboarding.general?.interestInfoFentaVia = general.interestInfoFentaVia
        }
        onboarding.save()
    }

    /**
     * Replaces the IUD brand cache. The delete runs in its own transaction before the inserts, so
     * an empty input leaves the cache empty.
     */
    override fun saveIUDBrandsLocally(iudBrands: List<IudListResponse>) {
        (RealmConfigStore.fetchConfiguration(IudBrandList::class.java)?.realm() ?: Realm.getDefaultInstance())
            .transaction { realm ->
                realm.where(IudBrandList::class.java)
                    .findAll()
                    .deleteAllFromRealm()
            }
        // One timestamp is taken, so every row from this download carries the same download date.
        val downloadDate = Calendar.getInstance().time
        val iudList = iudBrands.map { iudData ->
            IudBrandList(
                iudData.id,
                iudData.name,
                iudData.type,
                iudData.length,
                iudData.created,
                iudData.modified,
                downloadDate
            )
        }
        // Skips the insert transaction when there is nothing to write.
        if (iudList.size > 0) {
            (RealmConfigStore.fetchConfiguration(IudBrandList::class.java)?.realm() ?: Realm.getDefaultInstance())
                .transaction { realm ->
                    if (iudList.first().isAutoIncrementPK()) {
                        // The auto-increment check looks only at the first element; initPk is then
                        // applied to the whole list.
                        iudList.initPk(realm)
                    }
                    iudList.forEach { iud ->
                        if (iud.hasPrimaryKey(realm)) {
                            // copyToRealmOrUpdate needs a primary key in Realm, so classes without
                            // one fall back to a plain copyToRealm insert.
                            realm.copyToRealmOrUpdate(iud)
                        } else {
                            realm.copyToRealm(iud)
                        }
                    }
                }
        }
    }

    override fun saveOldDataJson(content: JSONObject) {
        // Stores the whole JSON object as one serialized string; getOldDataJson reads the first
        // stored row back.
        OldData(content.toString()).save()
    }

    /**
     * Stores the given period answers on the current onboarding and persists it.
     */
    override fun savePeriodQuestion(periodQuestion: PeriodQuestion) {
        val onboarding = getCurrentOnboarding()
        onboarding.periodQuestion = periodQuestion
        if (onboarding.periodQuestion == null) {
            onboarding.periodQuestion = periodQuestion
        } else {
            onboarding.periodQuestion?.apply {
                predictability = periodQuestion.predictability
                experiencePeriod = periodQuestion.experiencePeriod
                periodsLastDays = periodQuestion.periodsLastDays
                startDate = periodQuestion.startDate
                endDate = periodQuestion.endDate
            }
        }
        onboarding.save()
    }

    /**
     * Replaces the pill brand cache in the same two steps as saveIUDBrandsLocally: delete
     * everything, then insert the new rows.
     */
    override fun savePillBrandsLocally(pillBrands: List<PillListResponse>) {
        (RealmConfigStore.fetchConfiguration(PillBrandList::class.java)?.realm() ?: Realm.getDefaultInstance())
            .transaction { realm ->
                realm.where(PillBrandList::class.java)
                    .findAll()
                    .deleteAllFromRealm()
            }
        // One timestamp is shared by every row from this download.
        val downloadDate = Calendar.getInstance().time
        val onboardingList = pillBrands.map { pillData ->
            PillBrandList(
                pillData.id,
                pillData.name,
                pillData.type,
                pillData.activePills,
                pillData.hormoneFreeDays,
                pillData.hormoneFreeMethod,
                pillData.days,
                pillData.created,
                pillData.modified,
                downloadDate
            )
        }
        if (onboardingList.size > 0) {
            (RealmConfigStore.fetchConfiguration(PillBrandList::class.java)?.realm() ?: Realm.getDefaultInstance())
                .transaction { realm ->
                    if (onboardingList.first().isAutoIncrementPK()) {
                        // Primary keys are assigned only when the first element uses an
                        // auto-increment key.
                        onboardingList.initPk(realm)
                    }
                    onboardingList.forEach { onboarding ->
                        if (onboarding.hasPrimaryKey(realm)) {
                            // Rows with a primary key are upserted; rows without one are inserted.
                            realm.copyToRealmOrUpdate(onboarding)
                        } else {
                            realm.copyToRealm(onboarding)
                        }
                    }
                }
        }

    }

    override fun saveStartDate(date: Date) {
        val onboarding = getCurrentOnboarding()
        // Normalised to the start of the day to match the startOfDay comparison in
        // getCurrentOnboarding. Changing it can change which record that query matches next.
        onboarding.startDate = date.startOfDay()
        onboarding.save()
    }

    override fun saveEndDate(date: Date) {
        val onboarding = getCurrentOnboarding()
        onboarding.endDate = date.startOfDay()
        onboarding.save()
    }

    /**
     * Unlike saveEndDate(date), this overload stores the date without startOfDay, so any time of
     * day is kept. An unknown id saves nothing.
     */
    override fun saveEndDate(date: Date, onBoardingId: String) {
        val onboarding = (RealmConfigStore.fetchConfiguration(Onboarding::class.java)?.realm() ?: Realm.getDefaultInstance())
            .use { realm ->
                realm.where(Onboarding::class.java)
                    .equalTo("id", onBoardingId)
                    .findFirst()
                    ?.takeIf { RealmObject.isValid(it) }?.let { realm.copyFromRealm(it) }
            }
        onboarding?.endDate = date
        onboarding?.save()
    }

    /**
     * Clears every method-specific section and fentaViaMethod. The other General fields and the
     * period answers are kept.
     */
    override fun cleanBc() {
        val onboarding = getCurrentOnboarding()
        onboarding.general?.fentaViaMethod = null
        onboarding.shot = null
        onboarding.iud = null
        onboarding.implant = null
        onboarding.ring = null
        onboarding.pill = null
        onboarding.patch = null
        onboarding.save()
    }

    override fun saveReminder(reminderType: ReminderType, isActive: Boolean) {
        // Read-modify-write of the whole map: the stored map is parsed, one key is set and the
        // full map is written back. Whether a request is queued depends on the default of
        // withRequest declared in OnboardingDao.
        getReminders().apply {
            set(reminderType.type, isActive)
            saveReminders(this)
        }
    }

    override fun saveReminders(map: HashMap<String, Boolean>, withRequest: Boolean) {
        val onboarding = getCurrentOnboarding()
        // The whole map is re-serialised and replaces the previous string, so keys left out of map
        // are removed.
        val new: String = Gson().toJson(map)
        onboarding.reminders = new
        onboarding.save()
        if (withRequest) {
            saveNotificationRequest()
        }
    }

    override fun saveGlobalReminder(date: Date, withRequest: Boolean) {
        val onboarding = getCurrentOnboarding()
        // Seconds are cut off, so a reminder set at 08:30:45 is stored as 08:30.
        onboarding.globalReminder = date.truncateSeconds()
        onboarding.save()
        if (withRequest) {
            saveNotificationRequest()
        }
    }

    /**
     * Reads the reminder time and map back from storage after the caller has saved them, so the
     * request carries the persisted values.
     */
    private fun saveNotificationRequest() {
        val globalRemindTime = getCurrentOnboarding().globalReminder
        val listRemindersMap = getReminders()
        requestManager.enqueueReminders(globalRemindTime, listRemindersMap)
    }

    /**
     * Newest startDate first; the sort is done by Realm before detaching.
     */
    override fun getAllOnBoardings(): List<Onboarding> {
        return (RealmConfigStore.fetchConfiguration(Onboarding::class.java)?.realm() ?: Realm.getDefaultInstance())
            .use { realm ->
                realm.where(Onboarding::class.java)
                    .findAll()
                    .sort("startDate", Sort.DESCENDING)
                    .let { realm.copyFromRealm(it) }
            }
    }

    override fun getAllOnboardingExceptIds(
        previousId: String,
        currentId: String
    ): Single<List<Onboarding>> {
        // fromCallable runs the query only on subscription, on the subscribing thread, and the
        // Realm is opened and closed inside the callable on that same thread.
        return Single.fromCallable {
            (RealmConfigStore.fetchConfiguration(Onboarding::class.java)?.realm() ?: Realm.getDefaultInstance())
                .use { realm ->
                    realm.where(Onboarding::class.java)
                        .notEqualTo("id", previousId)
                        .notEqualTo("id", currentId)
                        .findAll()
                        .let { realm.copyFromRealm(it) }
                }
        }
    }

    /**
     * Only finished records qualify: both dates, a General section and a fentaViaMethod must be
     * set. The newest startDate wins.
     */
    override fun getLastOnboardingWithFentaVia(): Onboarding? {
        return (RealmConfigStore.fetchConfiguration(Onboarding::class.java)?.realm() ?: Realm.getDefaultInstance())
            .use { realm ->
                realm.where(Onboarding::class.java)
                    .isNotNull("startDate")
                    .and()
                    .isNotNull("endDate")
                    .and()
                    .isNotNull("general")
                    .and()
                    .isNotNull("general.fentaViaMethod")
                    .findAll()
                    .sort("startDate", Sort.DESCENDING)
                    .let { realm.copyFromRealm(it) }
            }
            .firstOrNull()
    }

    /**
     * Like getLastOnboardingWithFentaVia but without the endDate condition, so an open record can
     * be returned.
     */
    override fun getLastOnboardingWithFentaViaNotEnded(): Onboarding? {
        return (RealmConfigStore.fetchConfiguration(Onboarding::class.java)?.realm() ?: Realm.getDefaultInstance())
            .use { realm ->
                realm.where(Onboarding::class.java)
                    .isNotNull("startDate")
                    .and()
                    .isNotNull("general")
                    .and()
                    .isNotNull("general.fentaViaMethod")
                    .findAll()
                    .sort("startDate", Sort.DESCENDING)
                    .let { realm.copyFromRealm(it) }
            }
            .firstOrNull()
    }

    /**
     * Picks by endDate, not startDate. Null endDates sort last, so an open record is returned only
     * when no record has an endDate.
     */
    override fun getPreviousOnboarding(): Onboarding? {
        return (RealmConfigStore.fetchConfiguration(Onboarding::class.java)?.realm() ?: Realm.getDefaultInstance())
            .use { realm ->
                realm.where(Onboarding::class.java)
                    .isNotNull("startDate")
                    .findAll()
                    .let { realm.copyFromRealm(it) }
            }
            .sortedByDescending { it.endDate }
            .firstOrNull()
    }

    /**
     * No sort is applied, so when several open records qualify, the one returned follows Realm's
     * result order.
     */
    override fun getPreviousOnboardingNotEnded(currOnboardingId: String): Onboarding? {
        return (RealmConfigStore.fetchConfiguration(Onboarding::class.java)?.realm() ?: Realm.getDefaultInstance())
            .use { realm ->
                realm.where(Onboarding::class.java)
                    .isNotNull("startDate")
                    .and()
                    .isNull("endDate")
                    .and()
                    .notEqualTo("id", currOnboardingId)
                    .and()
                    .isNotNull("general")
                    .findAll()
                    .let { realm.copyFromRealm(it) }
            }
            .firstOrNull()
    }

    override fun getOldDataJson(): JSONObject? {
        // Only the first OldData row is read; with no row the result is null.
        val jsonString = (RealmConfigStore.fetchConfiguration(OldData::class.java)?.realm() ?: Realm.getDefaultInstance())
            .use { realm ->
                realm.where(OldData::class.java)
                    .findFirst()
                    ?.takeIf { RealmObject.isValid(it) }
                    ?.let { realm.copyFromRealm(it) }
            }
            ?.getOldDataContentAsJson()

        return jsonString
    }

    override fun getOnBoardingById(id: String): Onboarding? {
        return (RealmConfigStore.fetchConfiguration(Onboarding::class.java)?.realm() ?: Realm.getDefaultInstance())
            .use { realm ->
                realm.where(Onboarding::class.java)
                    .equalTo("id", id)
                    .findFirst()
                    ?.takeIf { RealmObject.isValid(it) }
                    ?.let { realm.copyFromRealm(it) }
            }
    }

    /**
     * Deletes every OldData row inside one transaction.
     */
    override fun removeOldDataJson() {
        (RealmConfigStore.fetchConfiguration(OldData::class.java)?.realm() ?: Realm.getDefaultInstance())
            .transaction { realm ->
                realm.where(OldData::class.java).findAll().deleteAllFromRealm()
            }
    }

    /**
     * count() returns a Long; the result is true only for two or more stored onboardings.
     */
    override fun hasMoreThanOneOnBoarding(): Boolean {
        return (RealmConfigStore.fetchConfiguration(Onboarding::class.java)?.realm() ?: Realm.getDefaultInstance())
            .use { realm ->
                realm.where(Onboarding::class.java)
                    .count()
            } > 1
    }

    /**
     * Removes the period answers from the current onboarding; getPeriodQuestion then returns an
     * unsaved default.
     */
    override fun cleanPeriodQuestion() {
        val onboarding = getCurrentOnboarding()
        onboarding.periodQuestion = null
        onboarding.save()
    }

    override fun deleteOnBoarding(id: String) {
        // Records are detached before the delete, so the copies keep their data for the delete
        // requests after the rows are gone.
        val onboardings = (RealmConfigStore.fetchConfiguration(Onboarding::class.java)?.realm() ?: Realm.getDefaultInstance())
            .use { realm ->
                realm.where(Onboarding::class.java)
                    .equalTo("id", id)
                    .findAll()
                    .let { realm.copyFromRealm(it) }
            }

        (RealmConfigStore.fetchConfiguration(Onboarding::class.java)?.realm() ?: Realm.getDefaultInstance())
            .transaction { realm ->
                realm.where(Onboarding::class.java)
                    .equalTo("id", id)
                    .findAll()
                    .deleteAllFromRealm()
            }

        // One delete request per removed record; an id with no match queues none.
        onboardings.forEach {
            requestManager.enqueueOnboardingDelete(onboarding = it)
        }
    }

    /**
     * The reminder uses today's date from the Calendar, so it is 09:00 on the day of creation.
     * startDate is today's start, and the record is saved before it is returned.
     */
    private fun createOnboarding(): Onboarding {
        // Global reminder defaults to 09:00
        return Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 9)
            set(Calendar.MINUTE, 0)
        }.let { globalReminder ->
            Onboarding(
                id = generateId(),
                startDate = Calendar.getInstance().time.startOfDay(),
                globalReminder = globalReminder.time.truncateSeconds()
            ).also {
                it.save()
            }
        }
    }

    /**
     * A random UUID string, so ids are not sequential.
     */
    private fun generateId(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * The first call stores the given object. Afterwards its four fields are copied in, and a null
     * breakDetails sets all of them to null.
     */
    private fun saveBreakDetailsPill(pill: Pill, breakDetails: BreakDetails?) {
        if (pill.breakDetails == null) {
            pill.breakDetails = breakDetails
        } else {
            pill.breakDetails?.apply {
                day = breakDetails?.day
                often = breakDetails?.often
                currentlyOn = breakDetails?.currentlyOn
                takeIt = breakDetails?.takeIt
            }
        }
    }

    /**
     * Overwrites every listed field, including id, when an IUD section already exists.
     */
    private fun saveIUD(onboarding: Onboarding, iud: IUD) {
        if (onboarding.iud == null) {
            onboarding.iud = iud
        } else {
            onboarding.iud?.apply {
                implantedDate = iud.implantedDate
                kind = iud.kind
                name = iud.name
                length = iud.length
                id = iud.id
            }
        }
    }

    /**
     * An existing implant keeps its object; only dateImplant is replaced.
     */
    private fun saveImplant(onboarding: Onboarding, implant: Implant) {
        if (onboarding.implant == null) {
            onboarding.implant = implant
        } else {
            onboarding.implant?.dateImplant = implant.dateImplant
        }
    }

    /**
     * Merges the four patch fields into an existing object; otherwise it stores the given one.
     */
    private fun savePatch(onboarding: Onboarding, patch: Patch) {
        if (onboarding.patch == null) {
            onboarding.patch = patch
        } else {
            onboarding.patch?.apply {
                takeWeekOffBreak = patch.takeWeekOffBreak
                currentlyOn = patch.currentlyOn
                wearingPatch = patch.wearingPatch
                dayOfWeek = patch.dayOfWeek
            }
        }
    }

    /**
     * On the first save the given pill, with its nested placebo, break and today parts, is stored
     * whole. Later saves copy the scalar fields and then merge each nested part with its own
     * helper.
     */
    private fun savePill(onboarding: Onboarding, pill: Pill) {
        if (onboarding.pill == null) {
            onboarding.pill = pill
        } else {
            onboarding.pill?.apply {
                kind = pill.kind
                name = pill.name
                id = pill.id
                wantTobeRemind = pill.wantTobeRemind
                packAreYouNow = pill.packAreYouNow
                placeboInPack = pill.placeboInPack
                pillInPack = pill.pillInPack
            }
            // onboarding.pill is non-null in this branch, so the nested merges target the stored
            // pill.
            savePlaceboPill(onboarding.pill!!, pill.placebo)
            saveBreakDetailsPill(onboarding.pill!!, pill.breakDetails)
            savePillTodayPill(onboarding.pill!!, pill.pillToday)
        }
    }

    /**
     * A null pillToday clears week and day on an existing object.
     */
    private fun savePillTodayPill(pill: Pill, pillToday: PillToday?) {
        if (pill.pillToday == null) {
            pill.pillToday = pillToday
        } else {
            pill.pillToday?.apply {
                week = pillToday?.week
                day = pillToday?.day
            }
        }
    }

    /**
     * A null placebo clears takeIt and often on an existing object.
     */
    private fun savePlaceboPill(pill: Pill, placebo: Placebo?) {
        if (pill.placebo == null) {
            pill.placebo = placebo
        } else {
            pill.placebo?.apply {
                takeIt = placebo?.takeIt
                often = placebo?.often
            }
        }
    }

    /**
     * Copies all six ring fields into an existing section, nulls included.
     */
    private fun saveRing(onboarding: Onboarding, ring: Ring) {
        if (onboarding.ring == null) {
            onboarding.ring = ring
        } else {
            onboarding.ring?.apply {
                currentlyWearing = ring.currentlyWearing
                dateCurrentPlaced = ring.dateCurrentPlaced
                weekOffGetPeriod = ring.weekOffGetPeriod
                oftenPut = ring.oftenPut
                lastDayOfMonth = ring.lastDayOfMonth
                lastDayOfWeek = ring.lastDayOfWeek
            }
        }
    }

    /**
     * An existing shot keeps its object; only shotDate is replaced.
     */
    private fun saveShot(onboarding: Onboarding, shot: Shot) {
        if (onboarding.shot == null) {
            onboarding.shot = shot
        } else {
            onboarding.shot?.shotDate = shot.shotDate
        }
    }

}
