/*
 * Routes each onboarding repository call to one of several collaborators. Birth-control answers
 * and brand caches go to onboardingDao, flags and the reminder time to storageInfoBC, session and
 * token data to storageSession, and server calls to serviceApi, with the bundled assets in
 * dataJson used when brand lists cannot be fetched. Server work comes back as Rx Single or
 * Completable chains whose order decides what is saved when, while most getters and setters run
 * synchronously. resetOnboardingData is the main multi-step flow: local tables are cleared at
 * once, the refresh token is revoked, and only after that succeeds are the flags, reminders,
 * session and caches cleared.
 */
package app.data.onboarding

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.auth.Guid
import com.nortanix.android.planned.model.bo.OnboardingBO
import com.nortanix.android.planned.model.cache.IudBrandList
import com.nortanix.android.planned.model.cache.PillBrandList
import com.nortanix.android.planned.model.cache.Symptom
import com.nortanix.android.planned.model.calendar.CalendarCycleInfo
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.dao.OnboardingDao
import com.nortanix.android.planned.model.dashboard.resources.ResourcesResponse
import com.nortanix.android.planned.model.onboarding.Brand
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
import com.nortanix.android.planned.model.request.account.ClaimRequest
import com.nortanix.android.planned.model.request.account.ResetPasswordRequest
import com.nortanix.android.planned.model.request.background.RequestObject
import com.nortanix.android.planned.model.response.CreateAccountResponse
import com.nortanix.android.planned.model.response.IudListResponse
import com.nortanix.android.planned.model.response.PillListResponse
import com.nortanix.android.planned.model.response.ResetPasswordResponse
import com.nortanix.android.planned.model.response.TokenAccountResponse
import com.nortanix.android.planned.model.response.migration.MigrationStatus
import com.nortanix.android.planned.realm.extensions.RealmConfigStore
import com.nortanix.android.planned.realm.extensions.deleteAll
import com.nortanix.android.planned.realm.extensions.realm
import com.nortanix.android.planned.realm.extensions.transaction
import com.nortanix.android.planned.system.toOnboardingRequest
import com.nortanix.android.planned.system.toOnboardingRequests
import com.nortanix.android.planned.ui.view.calendar.CalendarMonthList
import com.nortanix.android.planned.user.FetchUserId
import com.nortanix.android.planned.user.UserApi
import com.nortanix.android.planned.utils.alarm.ReminderScheduler
import app.data.parse.AuthPrefs
import app.data.parse.BaseApiService
import app.assets.AssetLoader
import app.storage.SharedPrefsStore
import app.storage.OnboardingRepository as OnboardingStorage
import app.symptoms.data.SymptomRepository
import app.ui.extensions.applySingleSchedulers
import app.queue.RequestQueue
import e.e.a.a.p.usersync.UserDataCallback
import app.util.async.invoke
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmObject
import java.util.Date
import org.json.JSONObject

/**
 * storageInfoBC is typed by an import alias of app.storage.OnboardingRepository, a different type
 * from the OnboardingRepository interface this class implements.
 */
class OnboardingRepositoryImpl(
	private val preferences: SharedPrefsStore,
	private val onboardingDao: OnboardingDao,
	private val serviceApi: BaseApiService,
	private val userApi: UserApi,
	private val dataJson: AssetLoader,
	private val storageInfoBC: OnboardingStorage,
	private val onboardingBO: OnboardingBO,
	private val requestManager: RequestQueue,
	private val reminderController: ReminderScheduler,
	private val storageSession: AuthPrefs,
	private val responseObjectManager: UserDataCallback,
	private val calendarUtils: CalendarMonthList,
	private val symptomRepository: SymptomRepository,
	private val fetchUserId: FetchUserId
	) : OnboardingRepository {

	override fun loginWithToken(): Single<TokenAccountResponse> {
		// A stored non-empty anonymous token is wrapped in a response locally with no server call;
		// only when none is stored is the account fetched from the server.
		return if (hasAnonymousToken()) {
			Single.create { emitter ->
				emitter.onSuccess(
						TokenAccountResponse(
								storageSession.getAnonymousToken()
						)
					)
			}
		} else {
			serviceApi.getAccount()
		}
	}

	override fun resetOnboardingData(): Completable {
		// These four clears run synchronously when resetOnboardingData is called, before anything
		// subscribes. Onboarding, calendar and queued-request tables are therefore gone even if
		// the returned Completable is never subscribed or the revocation fails.
		clearOnboardingTables()
		deleteCalendarInfo()
		deleteCalendarCycleInfo()
		clearRequestObjects()
		// Local data is wiped after the token has been revoked
		return revokeToken().andThen(
				CompletableSource { observer ->
					storageInfoBC.setOnboardingCompleted(false)
					storageInfoBC.setLoggedOut(true)
					// Runs after the logged-out flag is set, so the work is cancelled in the
					// logged-out state.
					reminderController.cancelAllScheduledWork()
					// This block is subscribed only after revokeToken completes. On a revocation
					// error andThen never reaches it, so the email, session, flags, reminders and
					// brand, symptom and resource caches keep their values.
					removeEmail()
					clearSession()
					clearBrandCaches()
					clearSymptomsCache()
					// The calendar month list is refreshed after the onboarding and calendar
					// tables were cleared above, so it is rebuilt from the emptied data.
					calendarUtils.refresh()
					clearResourcesCache()
					// The stored import JSON kept by uploadOldData is dropped, so getOldDataJson
					// has nothing to return after a reset.
					removeOldDataJson()
					// Completion is signalled only once every step above has returned.
					observer.onComplete()
				}
			)
	}

	override fun clearOnboardingAndCalendarTables(): Completable {
		// Unlike the eager clears in resetOnboardingData, this work runs only on subscription, and
		// an exception thrown while clearing arrives as onError.
		return Completable.fromCallable {
			clearOnboardingTables()
			deleteCalendarInfo()
			deleteCalendarCycleInfo()
		}
	}

	override fun getPillList(): Single<List<PillListResponse>> {
		// Any server error is replaced by the bundled pill list, so subscribers never see a
		// failure from the network call itself; the asset is loaded only in that error case.
		return serviceApi.getPillMethods()
			.onErrorResumeNext { _ -> Single.just(dataJson.loadPillBrands()) }
	}

	override fun isLoggedOut(): Boolean {
		return storageInfoBC.isLoggedOut()
	}

	override fun isPeriodQuestionSkipped(): Boolean {
		return storageInfoBC.isPeriodQuestionSkipped()
	}

	override fun isOnboardingCompleted(): Boolean {
		return storageInfoBC.isOnboardingCompleted()
	}

	override fun getCachedIudList(): Single<List<IudListResponse>> {
		// The DAO is read when this method is called, not on subscription. A null cache falls back
		// to the bundled IUD list, as happens after clearBrandCaches until downloadIudBrands runs
		// again.
		val cachedList = onboardingDao.getIudBrandsListResponse()
		return cachedList?.let { Single.just(it) } ?: Single.just(dataJson.loadIudBrands())
	}

	override fun isLoggedIn(): Boolean {
		return storageSession.isLoggedIn()
	}

	override fun hasAnonymousToken(): Boolean {
		// An empty stored token counts as having no anonymous token.
		return storageSession.getAnonymousToken().isNotEmpty()
	}

	override fun saveAnonymouosToken(token: String?): Completable =
		Completable.fromAction { storageSession.saveAnonymousToken(token) }

	override fun removeOldDataJson() {
		onboardingDao.removeOldDataJson()
	}

	override fun incrementSignInCount(): Int {
		// A missing value is treated as 1, so the first call stores and returns 2, the next
		// returns 3, and so on.
		var daysSinceStart = preferences.get<Int>("key_sign_in", Int::class.java) ?: 1
		daysSinceStart += 1
		preferences.put("key_sign_in", daysSinceStart)
		return daysSinceStart
	}

	override fun getOnboarding(): Onboarding {
		return onboardingBO.getCurrentOnboarding()
	}

	override fun getBcType(): BcType? {
		return storageInfoBC.getFentaViaType()
	}

	override fun uploadOldData(
		data: JSONObject
	): Single<Any> {
		// The JSON is saved locally before the upload starts, so it stays stored even when
		// importAccountData fails.
		onboardingDao.saveOldDataJson(data)
		val jsonParser = JsonObject()
		// The org.json object is converted to a Gson JsonObject by printing it and parsing the
		// text again; a JSONObject always prints as a JSON object, so asJsonObject has an object
		// to read.
		val json = JsonParser.parseString(data.toString()).asJsonObject
		return serviceApi.importAccountData(json)
	}

	override fun savePatch(patch: Patch) {
		onboardingDao.saveBcControl(patch)
	}

	override fun saveLoggedState(loggedOut: Boolean) {
		storageInfoBC.setLoggedOut(loggedOut)
	}

	override fun setGlobalReminder(date: Date) {
		storageInfoBC.setGlobalReminder(date)
	}

	override fun scheduleDailyJob() {
		// Only the daily job is scheduled, at the time of day of globalReminderTime; other scheduled
		// reminders are left alone.
		val currentEvent = storageInfoBC.globalReminderTime
		reminderController.scheduleDailyJobAt(currentEvent)
	}

	override fun clearSession() {
		storageSession.clearSession()
	}

	override fun downloadIudBrands(): Completable {
		// getIudListFromServer already falls back to the bundled list on error, so the brands
		// saved locally may be the bundled ones; the list itself is discarded once saved.
		return getIudListFromServer()
			.doOnSuccess { onboardingDao.saveIUDBrandsLocally(it) }
			.ignoreElement()
	}

	override fun incrementForgotPasswordCount(): Int {
		// Same counting as incrementSignInCount, on its own key: a missing value counts as 1, so
		// the first call returns 2.
		var pillCount = preferences.get<Int>("key_forgot_password", Int::class.java) ?: 1
		pillCount += 1
		preferences.put("key_forgot_password", pillCount)
		return pillCount
	}

	override fun createEventsAndCompleteOnboarding(): Completable {
		// doAfterTerminate runs on error as well as on success, so onboarding is marked completed
		// even if creating the events fails.
		return onboardingBO.createEventsBasedOnOnboarding()
			.doAfterTerminate { storageInfoBC.setOnboardingCompleted(true) }
	}

	override fun saveIud(iud: IUD) {
		onboardingDao.saveBcControl(iud)
	}

	override fun removeEventsAfterMethodSwitch(): Completable {
		return onboardingBO.removeEventsAfterMethodSwitch()
	}

	override fun uploadCurrentOnboarding(): Completable {
		// getOnboarding() is evaluated when this method is called, not on subscription. An
		// onboarding that yields no request completes without any server call.
		return Single.just(getOnboarding())
			.flatMapCompletable { onBoarding ->
				onBoarding.toOnboardingRequest()?.let { request ->
					serviceApi.postOnboardingRecords(listOf(request))
						.ignoreElement()
				} ?: Completable.complete()
			}
	}

	override fun needsBrandUpdate(): Boolean {
		return storageInfoBC.needsBrandUpdate()
	}

	override fun downloadSymptoms(): Completable {
		return serviceApi.getSymptoms()
			.flatMapCompletable { symptomRepository.saveSymptoms(it) }
	}

	override fun isRegularPeriod(): Boolean {
		return storageInfoBC.isRegularPeriod()
	}

	override fun saveImplant(implant: Implant) {
		onboardingDao.saveBcControl(implant)
	}

	override fun setSkipPeriodQuestion(skip: Boolean) {
		storageInfoBC.setSkipPeriodQuestion(skip)
	}

	override fun isPeriodOnly(): Boolean {
		// Has a side effect: when base period data can be built it is saved as the period
		// question, and the method reports whether that happened.
		val mengesBaseOldData = onboardingBO.createPeriodQuestionBaseOldData()
		mengesBaseOldData?.let { savePeriodQuestion(it) }
		return mengesBaseOldData != null
	}

	override fun claimAccount(): Single<Any> {
		return serviceApi.claimAccount(ClaimRequest())
	}

	override fun getOnboardingsAndQueueUploads(): Single<List<Onboarding>> {
		// Every loaded onboarding is queued for upload before the list reaches the subscriber, and
		// the loading is moved to the IO scheduler.
		return storageInfoBC.getAllOnboardings()
			.doOnSuccess { requestManager.enqueueOnboardingCreates(it) }
			            .subscribeOn(Schedulers.io())
	}

	override fun getAllOnboardingExceptIds(
		previousId: String,
		currentId: String
	): Single<List<Onboarding>> {
		return onboardingBO.getAllOnboardingExceptIds(previousId, currentId)
	}

	override fun saveAnonymousSession(token: String): Completable {
		// Strict order: the user id is saved and sent to analytics only after saveAnonymousToken
		// completes; a failure stops the later steps.
		return serviceApi.saveAnonymousToken(token)
			.andThen(saveUserId(token))
			.andThen(sendUserIdToAnalytics(token))
	}

	override fun saveGeneral(general: General) {
		onboardingDao.saveGeneral(general)
	}

	override fun savePeriodQuestion(periodQuestion: PeriodQuestion) {
		onboardingDao.savePeriodQuestion(periodQuestion)
	}

	override fun getGeneral(): General {
		return onboardingDao.getGeneral()
	}

	override fun isTrackingPeriod(): Boolean {
		return storageInfoBC.isTrackingPeriod()
	}

	override fun isPatchStarted(): Boolean {
		// A patch answer is stored once the patch questions were answered.
		return storageInfoBC.patch != null
	}

	override fun hasPeriodData(): Boolean {
		// Period data counts as present only when a period start date is stored.
		return storageInfoBC.getPeriodStartDate() != null
	}

	override fun saveNextRunAfterOnboard(step: Int) {
		storageSession.saveNextRunAfterOnboard(step)
	}

	override fun getGlobalReminderTime(): Date {
		return storageInfoBC.globalReminderTime
	}

	override fun saveRing(ring: Ring) {
		onboardingDao.saveBcControl(ring)
	}

	override fun getIUD(): IUD {
		return onboardingDao.getIUD()
	}

	override fun getImplant(): Implant {
		return onboardingDao.getImplant()
	}

	override fun savePill(pill: Pill) {
		onboardingDao.saveBcControl(pill)
	}

	override fun downloadPillBrands(): Completable {
		// Because getPillList substitutes the bundled list on error, the local cache may hold the
		// bundled pill brands after a failed request.
		return getPillList()
			.doOnSuccess { onboardingDao.savePillBrandsLocally(it) }
			.ignoreElement()
	}

	override fun resetPassword(email: String): Single<ResetPasswordResponse> {
		return serviceApi.resetPassword(ResetPasswordRequest(email))
	}

	override fun refreshToken(): Completable {
		// Uses the stored refresh token, and the response is stored as a new sign-in session
		// without an email, unlike the session created in updateCredentials.
		return serviceApi.refreshToken(storageSession.getRefreshToken())
			.flatMapCompletable { refreshToken ->
				storageSession.createSignInSession(response = refreshToken)
			}
	}

	override fun getLastOnboardingWithFentaVia(): Onboarding? {
		return onboardingDao.getLastOnboardingWithFentaVia()
	}

	override fun getPatch(): Patch {
		return onboardingDao.getPatch()
	}

	override fun getRing(): Ring {
		return onboardingDao.getRing()
	}

	override fun getPill(): Pill {
		return onboardingDao.getPill()
	}

	override fun getPeriodQuestion(): PeriodQuestion {
		return onboardingDao.getPeriodQuestion()
	}

	override fun saveShot(shot: Shot) {
		onboardingDao.saveBcControl(shot)
	}

	override fun getPreviousOnboarding(): Onboarding? {
		return onboardingDao.getPreviousOnboarding()
	}

	override fun getShot(): Shot {
		return onboardingDao.getShot()
	}

	override fun saveNeedsToCheckIfMigration(needsToCheckIfMigration: Boolean) {
		storageSession.saveNeedsMigrationCheck(needsToCheckIfMigration)
	}

	override fun getMigrationStatus(): Single<MigrationStatus> {
		return serviceApi.getMigrationStatus()
	}

	override fun getOldDataJson(): JSONObject? {
		return onboardingDao.getOldDataJson()
	}

	override fun updateCredentials(
		email: String,
		password: String
	): Completable {
		// Steps run strictly in order: sign in, store the session with the email, look up the user
		// id, then save it and pass it to analytics. A failure at any step stops the rest, so no
		// user id is saved without a stored session.
		return serviceApi.signIn(email, password)
			.flatMapCompletable { response ->
				storageSession.createSignInSession(email, response)
			}
			.andThen(fetchUserId().applySingleSchedulers())
			.map { it.value }
			.flatMapCompletable { userId ->
				saveUserId(userId)
					.andThen(sendUserIdToAnalytics(userId))
			}
	}

	override fun createAccount(
		email: String,
		password: String,
		passwordConfirmation: String
	): Single<CreateAccountResponse> {
		return serviceApi.createAccount(email, password, passwordConfirmation)
	}

	override fun deleteOnboardingRecord(id: String): Completable {
		return serviceApi.deleteOnboardingRecord(id)
	}

	override fun downloadAccountData(): Completable {
		// defer postpones the getAccountData request until subscription, so each subscription
		// makes a fresh request.
		return Completable.defer {
			serviceApi.getAccountData().flatMapCompletable { allUserData ->
				Completable.fromCallable {
					// Received data is applied first, then reminders are checked against it, and
					// only then is the daily job scheduled at globalReminderTime.
					responseObjectManager.onUserDataReceived(allUserData)
					onboardingBO.validadeRemindersAfterMigration()
					val currentEvent = storageInfoBC.globalReminderTime
					reminderController.scheduleDailyJobAt(currentEvent)
				}
			}
		}
	}

	override fun deleteOnboardingFromDb(
		id: String
	): Completable {
		return onboardingBO.deleteOnboardingFromDB(id)
	}

	override fun uploadAllOnboardings(): Completable {
		// All stored onboardings are posted in a single request, with the post subscribed on the
		// IO scheduler.
		return storageInfoBC.getAllOnboardings()
			.flatMap { onboardingList ->
				serviceApi.postOnboardingRecords(onboardingList.toOnboardingRequests())
				          .subscribeOn(Schedulers.io())
			}
			.ignoreElement()
			.onErrorComplete()
	}

	/** CLEANERS  */
	override fun cleanBc() {
		// Clears the stored birth-control answers through the DAO; the period question has its own
		// cleaner below.
		onboardingDao.cleanBc()
	}

	override fun cleanPeriodQuestion() {
		onboardingDao.cleanPeriodQuestion()
	}

	private fun deleteCalendarCycleInfo() {
		// Only the first CalendarCycleInfo record is read. It is copied out of Realm while the
		// instance is open, because use closes the instance before deleteAll is called on the
		// copy.
		var localInfo: CalendarCycleInfo? = null

		(RealmConfigStore.fetchConfiguration(CalendarCycleInfo::class.java)
		                ?.realm()
		                ?: Realm.getDefaultInstance())
		                .use { localRealm ->
			                localInfo = localRealm.where(
				                CalendarCycleInfo::class.java
			                ).findFirst()?.let {
				                // A record that is no longer valid is skipped, leaving localInfo
				                // null so nothing is deleted.
				                if (RealmObject.isValid(it)) localRealm.copyFromRealm(it)
				                else null
			                }
		                }

		localInfo?.deleteAll()
	}

	private fun deleteCalendarInfo() {
		// Same steps as deleteCalendarCycleInfo, for the first CalendarInfo record: copy it while
		// the realm is open, then call deleteAll on the copy after use has closed the realm.
		var calendarInfo: CalendarInfo? = null

		(RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)
		                ?.realm()
		                ?: Realm.getDefaultInstance())
		                .use { localRealm ->
			                calendarInfo = localRealm.where(
				                CalendarInfo::class.java
			                ).findFirst()?.let {
				                if (RealmObject.isValid(it)) localRealm.copyFromRealm(it)
				                else null
			                }
		                }

		calendarInfo?.deleteAll()
	}

	/**
	 * Each class is resolved to its own configured realm, falling back to the default instance,
	 * and cleared in a separate transaction call. The tables are not cleared together, so an
	 * exception partway leaves the earlier classes already emptied.
	 */
	private fun clearOnboardingTables() {
		(RealmConfigStore.fetchConfiguration(Onboarding::class.java)
			?.realm()
			?: Realm.getDefaultInstance())
			.transaction {
				it.where(Onboarding::class.java).findAll().deleteAllFromRealm()
			}

		(RealmConfigStore.fetchConfiguration(General::class.java)
			?.realm()
			?: Realm.getDefaultInstance())
			.transaction {
				it.where(General::class.java).findAll().deleteAllFromRealm()
			}

		(RealmConfigStore.fetchConfiguration(PeriodQuestion::class.java)
			?.realm()
			?: Realm.getDefaultInstance())
			.transaction {
				it.where(PeriodQuestion::class.java).findAll().deleteAllFromRealm()
			}

		(RealmConfigStore.fetchConfiguration(Pill::class.java)
			?.realm()
			?: Realm.getDefaultInstance())
			.transaction {
				it.where(Pill::class.java).findAll().deleteAllFromRealm()
			}

		(RealmConfigStore.fetchConfiguration(Patch::class.java)
			?.realm()
			?: Realm.getDefaultInstance())
			.transaction {
				it.where(Patch::class.java).findAll().deleteAllFromRealm()
			}

		(RealmConfigStore.fetchConfiguration(Ring::class.java)
			?.realm()
			?: Realm.getDefaultInstance())
			.transaction {
				it.where(Ring::class.java).findAll().deleteAllFromRealm()
			}

		(RealmConfigStore.fetchConfiguration(Shot::class.java)
			?.realm()
			?: Realm.getDefaultInstance())
			.transaction {
				it.where(Shot::class.java).findAll().deleteAllFromRealm()
			}

		(RealmConfigStore.fetchConfiguration(IUD::class.java)
			?.realm()
			?: Realm.getDefaultInstance())
			.transaction {
				it.where(IUD::class.java).findAll().deleteAllFromRealm()
			}

		(RealmConfigStore.fetchConfiguration(Implant::class.java)
			?.realm()
			?: Realm.getDefaultInstance())
			.transaction {
				it.where(Implant::class.java).findAll().deleteAllFromRealm()
			}

		(RealmConfigStore.fetchConfiguration(Placebo::class.java)
			?.realm()
			?: Realm.getDefaultInstance())
			.transaction {
				it.where(Placebo::class.java).findAll().deleteAllFromRealm()
			}

		(RealmConfigStore.fetchConfiguration(BreakDetails::class.java)
			?.realm()
			?: Realm.getDefaultInstance())
			.transaction {
				it.where(BreakDetails::class.java).findAll().deleteAllFromRealm()
			}

		(RealmConfigStore.fetchConfiguration(Brand::class.java)
			?.realm()
			?: Realm.getDefaultInstance())
			.transaction {
				it.where(Brand::class.java).findAll().deleteAllFromRealm()
			}

		(RealmConfigStore.fetchConfiguration(Onboarding::class.java)
			?.realm()
			?: Realm.getDefaultInstance())
			.transaction {
				it.where(Onboarding::class.java).findAll().deleteAllFromRealm()
			}

		(RealmConfigStore.fetchConfiguration(PillToday::class.java)
			?.realm()
			?: Realm.getDefaultInstance())
			.transaction {
				it.where(PillToday::class.java).findAll().deleteAllFromRealm()
			}

		(RealmConfigStore.fetchConfiguration(Guid::class.java)
			?.realm()
			?: Realm.getDefaultInstance())
			.transaction {
				it.where(Guid::class.java).findAll().deleteAllFromRealm()
			}
	}

	/**
	 * Drops every queued request object, so nothing queued before the reset is sent afterwards.
	 */
	private fun clearRequestObjects() {
		(RealmConfigStore.fetchConfiguration(RequestObject::class.java)
			?.realm()
			?: Realm.getDefaultInstance())
			.transaction {
				it.where(RequestObject::class.java).findAll().deleteAllFromRealm()
			}
	}

	/**
	 * After this, getCachedIudList falls back to the bundled IUD list until downloadIudBrands
	 * saves a fresh one.
	 */
	private fun clearBrandCaches() {
		(RealmConfigStore.fetchConfiguration(PillBrandList::class.java)
			?.realm()
			?: Realm.getDefaultInstance())
			.transaction {
				it.where(PillBrandList::class.java).findAll().deleteAllFromRealm()
			}

		(RealmConfigStore.fetchConfiguration(IudBrandList::class.java)
			?.realm()
			?: Realm.getDefaultInstance())
			.transaction {
				it.where(IudBrandList::class.java).findAll().deleteAllFromRealm()
			}
	}

	/**
	 * Clears the stored email of the logged-in user; session tokens are cleared separately by
	 * clearSession.
	 */
	private fun removeEmail() {
		storageSession.clearEmailUserLogged()
	}

	/**
	 * Clears every cached ResourcesResponse record, using the same realm lookup and fallback as
	 * the other cleaners.
	 */
	private fun clearResourcesCache() {
		(RealmConfigStore.fetchConfiguration(ResourcesResponse::class.java)
			?.realm()
			?: Realm.getDefaultInstance())
			.transaction {
				it.where(ResourcesResponse::class.java).findAll().deleteAllFromRealm()
			}
	}

	/**
	 * Cached symptoms stay empty until downloadSymptoms saves a new list through
	 * symptomRepository.
	 */
	private fun clearSymptomsCache() {
		(RealmConfigStore.fetchConfiguration(Symptom::class.java)
			?.realm()
			?: Realm.getDefaultInstance())
			.transaction {
				it.where(Symptom::class.java).findAll().deleteAllFromRealm()
			}
	}

	private fun revokeToken(): Completable {
		// The refresh token is read when this method is called; resetOnboardingData calls it
		// before clearSession, so the token is still stored.
		return serviceApi.revokeToken(storageSession.getRefreshToken())
	}

	private fun saveUserId(userId: String?): Completable {
		// The id is stored only on subscription, so its place in the chain decides when it is
		// saved.
		return Completable.fromAction {
			storageSession.saveUserId(userId)
		}
	}

	private fun sendUserIdToAnalytics(userId: String?): Completable {
		// Runs only on subscription, after whatever precedes it in the chain, so analytics
		// receives the id only once it has been saved.
		return Completable.fromAction {
			AmplitudeTracker.setUserId(userId)
		}
	}

	override fun getBundledIudList(): Single<List<IudListResponse>> {
		// Always returns the bundled list and never reads the DAO cache or the server.
		return Single.just(dataJson.loadIudBrands())
	}

	fun getIudListFromServer(): Single<List<IudListResponse>> {
		// On any server error the bundled IUD list is returned instead, so downloadIudBrands still
		// completes.
		return serviceApi.getIuds()
			.onErrorResumeNext { _ -> Single.just(dataJson.loadIudBrands()) }
	}

}
