/*
 * Single access point for onboarding state, combining OnboardingDao records with three boolean
 * flags kept as JSON in SharedPrefsStore. Most getters resolve the onboarding that applies to a
 * date, by default the current time, through getOnboardingForDate and read one section from it.
 * Each property access therefore runs a fresh DAO lookup rather than using a cached value. Writes
 * go straight to the DAO or to preferences with no caching layer here.
 */
package app.storage

import app.ui.extensions.isBeforeDay
import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.dao.OnboardingDao
import com.nortanix.android.planned.model.onboarding.General
import com.nortanix.android.planned.model.onboarding.IUD
import com.nortanix.android.planned.model.onboarding.Implant
import com.nortanix.android.planned.model.onboarding.Onboarding
import com.nortanix.android.planned.model.onboarding.Patch
import com.nortanix.android.planned.model.onboarding.PeriodQuestion
import com.nortanix.android.planned.model.onboarding.Pill
import com.nortanix.android.planned.model.onboarding.Ring
import com.nortanix.android.planned.model.onboarding.Shot
import com.nortanix.android.planned.model.reminder.ReminderType
import io.reactivex.Single
import java.util.Calendar
import java.util.Date
import java.util.HashMap

class OnboardingRepository(
    private val onboardingDao: OnboardingDao,
    private val mPref: SharedPrefsStore
) {

    private val onboardingCompletedKey = "key_onboarding_completed"
    private val logOutKey = "key_log_out"
    private val skipPeriodQuestionKey = "skip_period_question"

    fun getAllOnboardings(): Single<List<Onboarding>> {
        return Single.fromCallable {
            onboardingDao.getAllOnBoardings()
        }
    }

    fun isPeriodQuestionSkipped(): Boolean {
        // An unset flag counts as skipped, unlike the completed and logged-out flags, which
        // default to false.
        return mPref.get<Boolean>(skipPeriodQuestionKey, Boolean::class.java) ?: true
    }

    fun setSkipPeriodQuestion(skip: Boolean) {
        mPref.put(skipPeriodQuestionKey, skip)
    }

    fun setOnboardingCompleted(isCompleted: Boolean) {
        // Completing onboarding also clears the logged-out flag before the completion flag is
        // written.
        if (isCompleted) {
            setLoggedOut(false)
        }
        mPref.put(onboardingCompletedKey, isCompleted)
    }

    fun setLoggedOut(loggedOut: Boolean) {
        mPref.put(logOutKey, loggedOut)
    }

    fun isOnboardingCompleted(): Boolean =
        mPref.get<Boolean>(onboardingCompletedKey, Boolean::class.java) ?: false

    fun isLoggedOut(): Boolean =
        mPref.get<Boolean>(logOutKey, Boolean::class.java) ?: false

    fun needsBrandUpdate(): Boolean {
        val now = Calendar.getInstance().time
        // Pill brands are checked first; the IUD list is queried only when the pill list is
        // current.
        return when {
            isPillBrandListStale(now) -> true
            isIudBrandListStale(now) -> true
            else -> false
        }
    }

    fun saveAppStartDate() {
        onboardingDao.saveDateUserStartedUsingApp()
    }

    fun setStartDate(date: Date) {
        onboardingDao.saveStartDate(date)
    }

    fun saveEndDate(date: Date, onboardingId: String) {
        onboardingDao.saveEndDate(date, onboardingId)
    }

    fun setReminder(reminderType: ReminderType, reminderOn: Boolean) {
        onboardingDao.saveReminder(reminderType, reminderOn)
    }

    fun saveReminders(map: HashMap<String, Boolean>, updateReminderDate: Boolean = true) {
        onboardingDao.saveReminders(map, updateReminderDate)
    }

    fun markOnboardingsRequested() {
        onboardingDao.saveOnboardingsRequest()
    }

    fun setGlobalReminder(date: Date, setOn: Boolean = true) {
        onboardingDao.saveGlobalReminder(date, setOn)
    }

    fun setPregnancyAdvice(advice: Boolean) {
        onboardingDao.saveAdvicePreg(advice)
    }

    fun startFentaViaChange() {
        onboardingDao.newOnboardingChangeBc()
    }

    fun startPeriodOnlyOnboarding() {
        onboardingDao.newOnboardingPeriodOnly()
    }

    fun isReminderOff(reminderType: ReminderType): Boolean {
        return onboardingDao.isReminderOff(reminderType)
    }

    private fun isIudBrandListStale(now: Date): Boolean {
        // Only the first list entry's lastUpdate is examined; an empty list or a null date counts
        // as stale, otherwise staleness is whatever isBeforeDay reports against now.
        val lastUpdateDate = onboardingDao.getIudBrandsList().firstOrNull()?.lastUpdate
            ?: return true

        return lastUpdateDate.isBeforeDay(now)
    }

    /**
     * Same rule as isIudBrandListStale, applied to the pill brand list.
     */
    private fun isPillBrandListStale(now: Date): Boolean {
        val lastUpdateDate = onboardingDao.getPillBrandsList().firstOrNull()?.lastUpdate
            ?: return true

        return lastUpdateDate.isBeforeDay(now)
    }

    /**
     * Resolves today's onboarding on every read; null when that onboarding has no general section.
     */
    val general: General?
        get() = getOnboardingForDate().general

    fun getFentaViaType(): BcType? {
        val currentOnboarding = general
        val fentaViaMethod = currentOnboarding?.fentaViaMethod

        // A missing general section or method passes null to BcType.fromValue.
        return BcType.fromValue(fentaViaMethod)
    }

    val lastFentaViaOnboarding: Onboarding?
        get() = onboardingDao.getLastOnboardingWithFentaVia()

    val currentMethod: String?
        get() {
            val currentOnboarding = general
            return currentOnboarding?.currentMethod
        }

    fun getFentaViaTypeById(onBoardingId: String): BcType? {
        // Looks the onboarding up by id instead of by date; a null lookup result reaches
        // BcType.fromValue as null.
        val onboardingForDate = onboardingDao.getOnBoardingById(onBoardingId)
        val bcMethod = onboardingForDate?.general?.fentaViaMethod

        return BcType.fromValue(bcMethod)
    }

    fun getOnboardingIdForDate(date: Date): String {
        // Falls back to an empty string when the matching onboarding carries no id.
        return getOnboardingForDate(date).id ?: ""
    }

    fun getReminders(): HashMap<String, Boolean> {
        return onboardingDao.getReminders()
    }

    fun isOptedIn(): Boolean {
        return general?.optedIn ?: false
    }

    fun getPeriodQuestion(): PeriodQuestion? {
        return getOnboardingForDate().periodQuestion
    }

    fun getFirstOnboarding(): Onboarding? {
        return onboardingDao.getFirstOnboarding()
    }

    fun getStartDate(): Date? {
        // Start date of the first onboarding the DAO returns, kept separately from the app start
        // date read by getAppStartDate.
        val firstOnboarding = getFirstOnboarding()
        return firstOnboarding?.startDate
    }

    val pill: Pill?
        get() = getOnboardingForDate().pill

    fun isCombinationPill(): Boolean {
        // Reads the pill once, since each access to the property re-queries the DAO; no pill
        // counts as a combination pill.
        val pill = pill
        return pill?.isCombination() ?: true
    }

    val ring: Ring?
        get() = getOnboardingForDate().ring

    val patch: Patch?
        get() = getOnboardingForDate().patch

    val shot: Shot?
        get() = getOnboardingForDate().shot

    val implant: Implant?
        get() = getOnboardingForDate().implant

    val iUD: IUD?
        get() = getOnboardingForDate().iud

    fun isProgestinOnly(): Boolean {
        // With no current pill the result is false, the opposite default to isCombinationPill.
        return pill?.isProgestin() ?: false
    }

    fun hasMultipleOnboardings(): Boolean {
        return onboardingDao.hasMoreThanOneOnBoarding()
    }

    fun isTrackingPeriod(): Boolean {
        // Compares the stored method against the literal value; a null method gives false.
        return currentMethod == "track_period"
    }

    fun isHormonal(): Boolean {
        val bcType = getFentaViaType()
        // Only pill, ring and patch count as hormonal, compared by their type value; a null BcType
        // gives false.
        return bcType?.type == BcType.PILL.type
                || bcType?.type == BcType.RING.type
                || bcType?.type == BcType.PATCH.type
    }

    //region Adv
    fun isAdvice(): Boolean {
        // False when no general section exists for today.
        return general?.isAdvice ?: false
    }
    //endregion Adv

    fun getGlobalReminder(): Date? {
        return getOnboardingForDate().globalReminder
    }

    /**
     * Today's global reminder time; every onboarding has one (09:00 unless the user changed it).
     */
    val globalReminderTime: Date
        get() = getOnboardingForDate().globalReminder

    /**
     * The default argument is evaluated on each call, so omitting the date means the moment of the
     * call.
     */
    fun getOnboardingForDate(date: Date = Calendar.getInstance().time): Onboarding {
        return onboardingDao.getCurrentOnboarding(date)
    }

    fun getAppStartDate(): Date? {
        return onboardingDao.getDateUserStartedUsingApp()
    }

    fun getPeriodStartDate() = getPeriodQuestion()?.startDate

    fun getPeriodsLastDays() = getPeriodQuestion()?.periodsLastDays

    /**
     * A missing period question counts as irregular.
     */
    fun isRegularPeriod() = getPeriodQuestion()?.isRegular() ?: false
}
