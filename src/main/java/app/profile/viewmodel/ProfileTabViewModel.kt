/*
 * Backs the profile tab. It reads the birth control type, onboarding records and period data from
 * storageInfoBC and profileRepository, turns them into localized text through stringUtils, and
 * posts each result to its own LiveData for the screen to observe. loadPeriodData chains three
 * asynchronous steps, and loadModuleModel dispatches on the ProfileModule value to one of several
 * card builders. Every builder writes the single moduleModelLiveData, so whichever finishes last
 * decides the card, and null clears it. Actions such as reminders, logout and changing birth
 * control write storage or analytics, then signal the screen with State values through
 * updateState.
 */
package app.profile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.events.ScreenViewEvent
import app.analytics.events.SettingProperty
import app.base.StateViewModel
import app.storage.OnboardingRepository as OnboardingStorage
import app.data.onboarding.OnboardingRepository
import app.data.parse.AuthPrefs
import app.data.profile.ProfileRepository
import app.profile.viewmodel.ProfileFragment.ModuleCardState
import app.spot.ResourceProvider
import app.ui.extensions.applyCompletableSchedulers
import app.ui.extensions.applyMaybeSchedulers
import app.ui.extensions.applySingleSchedulers
import app.ui.extensions.formatDateCleaned
import app.ui.extensions.formatDateRange
import app.ui.extensions.formatDayMonthShort
import app.ui.extensions.formatMonthYear
import app.ui.extensions.placeholderFor
import app.util.date.DateFormats
import com.nortanix.android.planned.analytics.AnalyticsProperty.AccountTypeProperty
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.onboarding.IUD
import com.nortanix.android.planned.model.onboarding.Patch
import com.nortanix.android.planned.model.onboarding.Pill
import com.nortanix.android.planned.model.profile.ProfileModule
import com.nortanix.android.planned.model.reminder.ReminderType
import com.nortanix.android.planned.ui.view.profile.ProfileMyFentaViaCustomView.MyFentaViaModel
import com.nortanix.android.planned.ui.view.profile.ProfilePastFentaViaCustomView.PastFentaViaModel
import com.nortanix.android.planned.user.SendAccountTypeToAnalytics
import com.spotontracker.R
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.zipWith
import timber.log.Timber
import java.util.Calendar
import java.util.Date

/**
 * Profile screen state. Each load method posts its result to its own LiveData and registers its
 * subscription through addDisposable, so the subscription is released together with the view
 * model.
 */
class ProfileTabViewModel(
    private val profileRepository: ProfileRepository,
    private val storageInfoBC: OnboardingStorage,
    private val stringUtils: ResourceProvider,
    private val onBoardingRepository: OnboardingRepository,
    private val storageSession: AuthPrefs,
    private val sendAccountTypeToAnalytics: SendAccountTypeToAnalytics
) : StateViewModel<ProfileTabViewModel.State>() {

    // Period info LiveData: last period, next period, average cycle
    private val periodInfoLiveData = MutableLiveData<Triple<String, String, String>>()
    /**
     * This exposes the mutable LiveData itself, unlike the current period getter.
     */
    fun getPeriodInfoLiveData(): MutableLiveData<Triple<String, String, String>> = periodInfoLiveData

    // Current period info LiveData: regularity, last period, duration
    private val currentPeriodInfoLiveData = MutableLiveData<Triple<String, String, String>>()
    /**
     * Read-only view. Only loadCurrentPeriodInfo writes it, and only when a last period date
     * exists.
     */
    fun getCurrentPeriodInfoLiveData(): LiveData<Triple<String, String, String>> = currentPeriodInfoLiveData

    // Tracking since LiveData
    private val trackingSinceLiveData = MutableLiveData<String>()
    /**
     * Written only by processTrack, so it holds the method phrase, optionally followed by a second
     * line with the start date.
     */
    fun getTrackingSinceLiveData(): LiveData<String> = trackingSinceLiveData

    // Track type LiveData
    private val trackTypeLiveData = MutableLiveData<String>()
    /**
     * Written only by loadTrackType, which always posts one of two labels, even on error.
     */
    fun getTrackTypeLiveData(): LiveData<String> = trackTypeLiveData

    // Module model LiveData
    private val moduleModelLiveData = MutableLiveData<ModuleCardState>()
    /**
     * Shared by every module card builder. A later post replaces an earlier one, and null means no
     * card is shown.
     */
    fun getModuleModelLiveData(): MutableLiveData<ModuleCardState> = moduleModelLiveData

    /**
     * Written only by loadMyFentaViaModel. It holds null after any failure or when no type is
     * stored.
     */
    private val myFentaViaModelLiveData = MutableLiveData<MyFentaViaModel>()
    /**
     * Exposed as MutableLiveData, so callers outside this class can also set it.
     */
    fun getMyFentaViaModelLiveData(): MutableLiveData<MyFentaViaModel> = myFentaViaModelLiveData

    /**
     * Written only by loadPastBcModel, with the past method summary or null when it cannot be
     * built.
     */
    private val pastBcModelLiveData = MutableLiveData<PastFentaViaModel>()
    fun getPastBcModelLiveData(): MutableLiveData<PastFentaViaModel> = pastBcModelLiveData

    /**
     * The reminder helpers are called only from setBcReminder, which picks one by the stored birth
     * control type.
     */
    private fun setPillReminder(enabled: Boolean) {
        storageInfoBC.setReminder(ReminderType.REM_PILL_MM1, enabled)
    }

    /**
     * Period tracking has two reminder types, and both are always switched to the same value.
     */
    private fun setPeriodReminders(enabled: Boolean) {
        storageInfoBC.setReminder(ReminderType.REM_PERIOD_H2, enabled)
        storageInfoBC.setReminder(ReminderType.REM_PERIOD_W1, enabled)
    }

    private fun setRingReminder(enabled: Boolean) {
        storageInfoBC.setReminder(ReminderType.REM_RING_MM1, enabled)
    }

    private fun setPatchReminder(enabled: Boolean) {
        storageInfoBC.setReminder(ReminderType.REM_PATCH_MM1, enabled)
    }

    /**
     * text2 is set only when the module defines a second string.
     */
    private fun createDefaultModuleModel(module: ProfileModule) {
        // Both texts are resolved as plain strings with no format arguments, unlike the pill, ring
        // and patch builders that format text2 with counts.
        moduleModelLiveData.value = ModuleCardState(module.type, stringUtils.getStringById(module.text1)).apply {
            module.text2?.let { text2 = stringUtils.getStringById(it) }
        }
    }

    // BC helpers
    private fun joinTwoArguments(arg1: String?, arg2: String?): String = when {
        // Example: a week text and a day text both present go into the two-argument resource in
        // that order, weeks first.
        arg1 != null && arg2 != null -> stringUtils.getFormattedString(R.string.profile_module_card_two_arguments, arg1, arg2)
        // A single present value is returned unformatted, and two nulls give an empty string,
        // which the card then shows as is.
        arg1 != null -> arg1
        else -> arg2 ?: ""
    }

    /**
     * The first present values win. Example: years and days with no months use the two-argument
     * format on those two, and a single value is returned as is.
     */
    private fun joinThreeArguments(arg1: String?, arg2: String?, arg3: String?): String = when {
        // The checks run from most to fewest present values, so the three-argument format is tried
        // first and each pair keeps its original order.
        arg1 != null && arg2 != null && arg3 != null -> stringUtils.getFormattedString(R.string.profile_module_card_three_arguments, arg1, arg2, arg3)
        arg1 != null && arg2 != null -> stringUtils.getFormattedString(R.string.profile_module_card_two_arguments, arg1, arg2)
        arg1 != null && arg3 != null -> stringUtils.getFormattedString(R.string.profile_module_card_two_arguments, arg1, arg3)
        arg2 != null && arg3 != null -> stringUtils.getFormattedString(R.string.profile_module_card_two_arguments, arg2, arg3)
        else -> arg1 ?: arg2 ?: arg3 ?: ""
    }

    /**
     * zipWith waits for both the pill info and the break info. An error from either fails the
     * model, and loadMyFentaViaModel then posts null.
     */
    private fun createPillMyFentaViaModel(): Single<MyFentaViaModel> =
        profileRepository.getPillInfo(isProfile = false)
            .zipWith(profileRepository.getBreakInfo())
            .map { (pillInfo, bcBreakInfo) ->
                MyFentaViaModel().apply {
                    // topDetail is set from the pill info and bottomDetail from the break info.
                    // The patch, ring, shot and implant builders do not set topDetail.
                    emoji = stringUtils.getStringById(R.string.profile_my_birth_control_pill_emoji)
                    topTitle = stringUtils.getStringById(R.string.pill)
                    topDetail = pillInfo
                    bottomTitle = stringUtils.getStringById(R.string.profile_my_birth_control_pill_control_name)
                    bottomDetail = bcBreakInfo
                }
            }

    /**
     * The pair is destructured as (days, weeks), so the first component is the day count. Zero
     * counts are dropped, so 0 weeks and 0 days gives "".
     */
    private fun loadCountWeekDayModuleCard(): Single<String> =
        profileRepository.getWeeksAndDays(Calendar.getInstance().time)
            .map { (days, weeks) ->
                var weekString: String? = null
                if (weeks > 0) {
                    weekString = stringUtils.getPluralString(R.plurals.weeks, weeks, weeks)
                }
                var dayString: String? = null
                if (days > 0) {
                    dayString = stringUtils.getPluralString(R.plurals.days, days, days)
                }
                // Example: days 3 and weeks 2 give the two-argument format of the 2-week and 3-day
                // plurals, weeks first, even though the pair lists days first.
                joinTwoArguments(weekString, dayString)
            }

    private fun createPatchMyFentaViaModel(): Single<MyFentaViaModel> =
        profileRepository.getBreakInfo().map { t -> MyFentaViaModel().apply {
            emoji = stringUtils.getStringById(R.string.profile_my_birth_control_patch_emoji)
            topTitle = stringUtils.getStringById(R.string.patch)
            bottomTitle = stringUtils.getStringById(R.string.profile_my_birth_control_patch_control_name)
            bottomDetail = t
        } }

    private fun createRingMonthlyModuleModel(module: ProfileModule) {
        // No last taken date completes the Maybe empty, and the card is hidden by posting null.
        val d = applyMaybeSchedulers(profileRepository.getLastTakenDate())
            .subscribe({ date ->
                val model = ModuleCardState(module.type, stringUtils.getStringById(module.text1))
                // The second line is the last taken date in month-day-year form, and the module's
                // own text2 is not used.
                model.text2 = DateFormats.format(date, DateFormats.monthDayYearPattern)
                moduleModelLiveData.value = model
            }, { t -> Timber.e(t, "Failed to create ring monthly module") }, {
                moduleModelLiveData.value = null
            })
        addDisposable(d)
    }

    private fun createPillCustomContModuleModel(module: ProfileModule) {
        // The pack pair supplies text1's two format arguments in order. A null pack posts nothing,
        // so the earlier card stays.
        val d = applySingleSchedulers(profileRepository.getProfileModulePillCustomContPack())
            .subscribe({ profileModulePillCustomContPack ->
                if (profileModulePillCustomContPack != null) {
                    val model = ModuleCardState(
                        module.type,
                        stringUtils.getFormattedString(
                            module.text1,
                            profileModulePillCustomContPack.first,
                            profileModulePillCustomContPack.second
                        )
                    )

                    // The card is posted once, after the week and day lookup finishes. If that
                    // lookup fails, nothing is posted.
                    if (module.text2 != null) {
                        // The inner subscription is registered on its own through addDisposable,
                        // so both the outer and the inner subscription end together with the view
                        // model.
                        val weekAndDaysDisposable = applySingleSchedulers(
                            profileRepository.getWeekAndDaysForPillUsers(Calendar.getInstance().time)
                        ).subscribe({ weekAndDays ->
                            if (weekAndDays != null) {
                                // A null pair leaves text2 unset, but the card is still posted
                                // with text1 only.
                                model.text2 = stringUtils.getFormattedString(
                                    module.text2,
                                    weekAndDays.first,
                                    weekAndDays.second
                                )
                            }
                            moduleModelLiveData.value = model
                        }, { t -> Timber.e(t, "Failed to get week and days for pill users") })
                        addDisposable(weekAndDaysDisposable)
                    } else {
                        moduleModelLiveData.value = model
                    }
                }
            }, { t -> Timber.e(t, "Failed to create custom pill module") })
        addDisposable(d)
    }

    fun processTrackStart() {
        // In RxJava 2, a null from fromCallable is signalled as an error. A missing start date
        // therefore reaches processTrack() through the error callback and shows no "tracking
        // since" line.
        val d = applySingleSchedulers(Single.fromCallable { storageInfoBC.getStartDate()?.let { formatMonthYear(it) } })
            .subscribe({ processTrack(it) }, { processTrack() })
        addDisposable(d)
    }

    private fun createRingWeeklyModuleModel(module: ProfileModule) {
        val model = ModuleCardState(module.type, stringUtils.getStringById(module.text1))
        // Without a second text nothing is posted at all, and the previous card value remains.
        if (module.text2 == null)
            return
        // The triple's second part is the week count and its third part the total weeks. The first
        // part is not used.
        val d = applySingleSchedulers(
            profileRepository.getDaysWeeksAndTotalWeeks(Calendar.getInstance().time))
            .subscribe({ weeksAndDays ->
                val week = weeksAndDays.second
                // A week count of 0 or less hides the card instead of showing "0 of N".
                if (week > 0) {
                    val totalWeeks = weeksAndDays.third
                    // Example: a week count of 2 and total weeks of 3 format text2 with 2 and 3,
                    // in that order.
                    model.text2 = stringUtils.getFormattedString(module.text2, week, totalWeeks)
                } else {
                    moduleModelLiveData.value = null
                    return@subscribe
                }
                moduleModelLiveData.value = model
            }, { t ->
                Timber.e(t, "Failed to create ring weekly module")
                // Unlike the pill builders, an error here hides the card rather than keeping its
                // old value.
                moduleModelLiveData.value = null
            })
        addDisposable(d)
    }

    /**
     * pregnancyAdvice is stored for every type. SHOT, IMPLANT and IUD toggle no reminder, and any
     * other value, including null, toggles the two period reminders.
     */
    fun setBcReminder(enabled: Boolean) {
        storageInfoBC.setPregnancyAdvice(enabled)
        when (storageInfoBC.getFentaViaType()) {
            BcType.PILL -> setPillReminder(enabled)
            BcType.RING -> setRingReminder(enabled)
            BcType.PATCH -> setPatchReminder(enabled)
            BcType.SHOT,
            BcType.IMPLANT,
            BcType.IUD -> {
            }
            else -> setPeriodReminders(enabled)
        }
    }

    private fun createImplantMyFentaViaModel(): Single<MyFentaViaModel> =
        profileRepository.getBreakInfo().map { t -> MyFentaViaModel().apply {
            emoji = stringUtils.getStringById(R.string.profile_my_birth_control_implant_emoji)
            topTitle = stringUtils.getStringById(R.string.implant)
            bottomTitle = stringUtils.getStringById(R.string.profile_my_birth_control_implant_control_name)
            bottomDetail = t
        } }

    private fun createPillContAndNoContModuleModel(module: ProfileModule) {
        val model = ModuleCardState(module.type, stringUtils.getStringById(module.text1))

        // Without a second text the card is posted at once, with no repository call.
        if (module.text2 == null) {
            moduleModelLiveData.value = model
            return
        }

        val d = applySingleSchedulers(
            profileRepository.getWeekAndDaysForPillUsers(Calendar.getInstance().time)
        ).subscribe({ weekAndDays ->
            if (weekAndDays != null) {
                // A null pair still posts the card, just without the second line.
                model.text2 = stringUtils.getFormattedString(
                    module.text2,
                    weekAndDays.first,
                    weekAndDays.second
                )
            }
            moduleModelLiveData.value = model
        }, { t -> Timber.e(t, "Failed to create pill module") })
        addDisposable(d)
    }

    /**
     * Only a true value selects the period-only label. The error path also starts loadModuleModel,
     * which the success path does not do.
     */
    fun loadTrackType() {
        // fromCallable moves the storage read into the Single, so any exception it throws lands in
        // the error callback rather than at the caller.
        val d = applySingleSchedulers(Single.fromCallable { storageInfoBC.isTrackingPeriod() })
            .subscribe({
                trackTypeLiveData.value = when (it) {
                    true -> stringUtils.getStringById(R.string.tracking_period)
                    else -> stringUtils.getStringById(R.string.tracking_period_and_birth_control)
                }
            }, {
                trackTypeLiveData.value = stringUtils.getStringById(R.string.tracking_period_and_birth_control)
                loadModuleModel()
            })
        addDisposable(d)
    }

    /**
     * As with the pill, both the IUD info and the break info must succeed.
     */
    private fun createIudMyFentaViaModel(): Single<MyFentaViaModel> =
        profileRepository.getIudInfo()
            .zipWith(profileRepository.getBreakInfo())
            .map { (iudInfo, bcBreakInfo) ->
                MyFentaViaModel().apply {
                    // topDetail comes from the IUD info and bottomDetail from the break info.
                    // zipWith keeps that order.
                    emoji = stringUtils.getStringById(R.string.profile_my_birth_control_iud_emoji)
                    topTitle = stringUtils.getStringById(R.string.iud)
                    topDetail = iudInfo
                    bottomTitle = stringUtils.getStringById(R.string.profile_my_birth_control_iud_control_name)
                    bottomDetail = bcBreakInfo
                }
            }

    fun setPregnancyPrevention(value: Boolean) {
        // The new pregnancy prevention value is sent as the property value under the profile
        // screen event.
        logSettingEvent(ScreenViewEvent.PROFILE_VIEWED, SettingProperty.PREGNANCY_PREVENTION_CHANGED, value)
    }

    private fun processTrack(startDate: String? = null) {
        // The month-year text from processTrackStart fills the tracking_since format. When it is
        // null, the start line is skipped.
        val startDateText = startDate?.let { stringUtils.getFormattedString(R.string.tracking_since, it) }
        val bcType = storageInfoBC.getFentaViaType()
        // Each known type maps to its own phrase. null or any other value gives an empty string.
        val bcTypeText = when (bcType) {
            BcType.PILL -> stringUtils.getStringById(R.string.on_the_pill)
            BcType.PATCH -> stringUtils.getStringById(R.string.using_the_patch)
            BcType.RING -> stringUtils.getStringById(R.string.using_the_ring)
            BcType.SHOT -> stringUtils.getStringById(R.string.on_the_shot)
            BcType.IMPLANT -> stringUtils.getStringById(R.string.using_an_implant)
            BcType.IUD -> stringUtils.getStringById(R.string.using_an_iud)
            else -> ""
        }
        // The method text and the start-date text go on separate lines. Without a start date only
        // the method text is shown, which is empty when no type is set.
        val trackingStatus = if (startDateText != null) "$bcTypeText\n$startDateText" else bcTypeText
        trackingSinceLiveData.value = trackingStatus
    }

    // Period data is loaded in steps: general info, then current info, then card module check
    fun loadPeriodData() {
        // loadGeneralPeriodInfo only starts its own subscription and returns. The next step
        // therefore begins once that subscription is set up, not once its data has arrived.
        val d = applySingleSchedulers(Single.fromCallable { loadGeneralPeriodInfo() })
            .subscribe({ loadCurrentPeriodInfoAsync() }, { loadCurrentPeriodInfoAsync() })
        addDisposable(d)
    }

    private fun loadCurrentPeriodInfoAsync() {
        // The same pattern applies here: loadCurrentPeriodInfo returns right after subscribing,
        // and the card check follows either way.
        val d = applySingleSchedulers(Single.fromCallable { loadCurrentPeriodInfo() })
            .subscribe({ hideCardModuleIfNoBcAsync() }, { hideCardModuleIfNoBcAsync() })
        addDisposable(d)
    }

    private fun hideCardModuleIfNoBcAsync() {
        // Both callbacks are empty because hideCardModuleIfNoBc posts its own state, and its
        // failures are dropped.
        val d = applySingleSchedulers(Single.fromCallable { hideCardModuleIfNoBc() })
            .subscribe({ }, { })
        addDisposable(d)
    }

    private fun createPatchNormalModuleModel(module: ProfileModule) {
        val model = ModuleCardState(module.type, stringUtils.getStringById(module.text1))

        if (module.text2 == null) {
            // Without text2 the card is posted at once with text1 only, and the used-patch count
            // is never read.
            moduleModelLiveData.value = model
            return
        }

        val d = applySingleSchedulers(
            profileRepository.getUsedPatchesCount(Calendar.getInstance().time)
        ).subscribe({ usedPatches ->
            if (usedPatches != null) {
                // Fewer than one used patch hides the card. A null count shows it without the
                // second line.
                if (usedPatches < 1) {
                    moduleModelLiveData.value = null
                    return@subscribe
                }
                // Example: 2 used patches gives text2 formatted with 2 and
                // Patch.MAX_NUMBER_OF_PATCH_IN_PACK.
                model.text2 = stringUtils.getFormattedString(
                    module.text2,
                    usedPatches,
                    Patch.MAX_NUMBER_OF_PATCH_IN_PACK
                )
            }
            moduleModelLiveData.value = model
        }, { t -> Timber.e(t, "Failed to create patch normal module") })
        addDisposable(d)
    }

    private fun hideCardModuleIfNoBc() {
        if (storageInfoBC.getFentaViaType() == null) {
            // The card module is hidden only when no birth control type is stored.
            updateState(State.CARD_MODULE_GONE)
        }
    }

    private fun createShotNormalModuleModel(module: ProfileModule) {
        // The card is posted only after loadCountWeekDayModuleCard has filled text2, which can be
        // an empty string when both counts are zero.
        val model = ModuleCardState(module.type, stringUtils.getStringById(module.text1))

        // Errors are ignored, so on failure the card keeps its earlier value.
        val d = applySingleSchedulers(loadCountWeekDayModuleCard().map { model.apply { text2 = it } })
            .subscribe({ moduleModelLiveData.value = model }, { })
        addDisposable(d)
    }

    private fun createYearMonthDayModuleModel(module: ProfileModule) {
        // Implant and IUD modules both use this builder, and text2 is the year, month and day span
        // from the repository.
        val model = ModuleCardState(module.type, stringUtils.getStringById(module.text1))

        // As with the shot card, an error posts nothing, and a result with all counts zero leaves
        // text2 empty.
        val d = applySingleSchedulers(loadCountYearMonthDayModuleCard().map { model.apply { text2 = it } })
            .subscribe({ moduleModelLiveData.value = model }, { })
        addDisposable(d)
    }

    fun trackProfileViewed() {
        // Logs the profile screen view with a fixed true value under the profile-viewed property.
        logSettingEvent(ScreenViewEvent.PROFILE_VIEWED, SettingProperty.PROFILE_VIEWED, true)
    }

    /**
     * Example: 1 year, 0 months and 5 days gives the plural texts for 1 year and 5 days, joined by
     * the two-argument format.
     */
    private fun loadCountYearMonthDayModuleCard(): Single<String> =
        profileRepository.getYearsMonthsAndDays(Calendar.getInstance().time)
            .map { (years, months, days) ->
                var yearString: String? = null
                if (years > 0) {
                    yearString = stringUtils.getPluralString(R.plurals.years, years, years)
                }
                var monthString: String? = null
                if (months > 0) {
                    monthString = stringUtils.getPluralString(R.plurals.months, months, months)
                }
                var dayString: String? = null
                if (days > 0) {
                    dayString = stringUtils.getPluralString(R.plurals.days, days, days)
                }
                joinThreeArguments(yearString, monthString, dayString)
            }

    /**
     * The patch, implant, ring and shot past models carry only an emoji and a name. Wrapped in
     * Single.just, they cannot fail, and loadPastBcModel adds their details later.
     */
    private fun createPatchPastBcModel(): Single<PastFentaViaModel> =
        PastFentaViaModel(
            stringUtils.getStringById(R.string.patch_emoji),
            stringUtils.getStringById(R.string.patch)
        ).let { Single.just(it) }

    private fun createIudPastBcModel(iud: IUD?): Single<PastFentaViaModel> =
        profileRepository.getIudInfo(iud).map { t ->
            val years = iud?.howManyYearsCurrentTypeBrand() ?: 0
            PastFentaViaModel(
                stringUtils.getStringById(R.string.iud_emoji),
                stringUtils.getStringById(R.string.iud),
                "$t, " + stringUtils.getPluralString(R.plurals.years, years, years)
            )
        }

    private fun createImplantPastBcModel(): Single<PastFentaViaModel> =
        PastFentaViaModel(
            stringUtils.getStringById(R.string.implant_emoji),
            stringUtils.getStringById(R.string.implant)
        ).let { Single.just(it) }

    private fun createRingPastBcModel(): Single<PastFentaViaModel> =
        PastFentaViaModel(
            stringUtils.getStringById(R.string.ring_emoji),
            stringUtils.getStringById(R.string.ring)
        ).let { Single.just(it) }

    fun logOut() {
        logSettingEvent(ScreenViewEvent.PROFILE_VIEWED, SettingProperty.LOG_OUT_SELECTED, true)
        // Cache removal runs before the toast data is cleared. FINISH is posted even on failure,
        // but the analytics user is reset only on success.
        val d = applyCompletableSchedulers(
            onBoardingRepository.resetOnboardingData()
                .andThen(storageSession.clearSignUpPrefs())
        ).subscribe({
            // The tracker user id is cleared before the account type is reported as unclaimed. On
            // the error path neither call happens.
            AmplitudeTracker.setUserId(null)
            sendAccountTypeToAnalytics.sendAccountType(AccountTypeProperty.UnclaimedAccount)
            updateState(State.FINISH)
        }, { t ->
            Timber.e(t, "Failed to log logout")
            updateState(State.FINISH)
        })
        addDisposable(d)
    }

    fun updateChangeBCState(value: Boolean) {
        // The skip-period flag is stored before CHANGE_BC is posted, so observers of that state
        // can read it.
        storageInfoBC.setSkipPeriodQuestion(value)
        updateState(State.CHANGE_BC)
    }

    private fun loadCurrentPeriodInfo() {
        // There is no default here. If there is no first day of a last period, the zipped Maybe
        // completes empty and currentPeriodInfoLiveData keeps its previous value.
        val d = applyMaybeSchedulers(
            profileRepository.getFirstDayLastPeriod()
                .map { t: Date -> formatDateCleaned(t, DateFormats.monthDayYearPattern) }
                .zipWith(profileRepository.getDurationFormat().toMaybe())
                .zipWith(profileRepository.getPeriodRegularity().toMaybe())
        ).subscribe({ data ->
            val lastPeriod = data.first.first
            // The result is nested: data.first pairs last period with duration, and data.second is
            // the regularity.
            val duration = data.first.second
            val regularPeriod = data.second
            // The Triple is ordered as regularity, last period, duration, which differs from the
            // order in which the sources are zipped.
            currentPeriodInfoLiveData.value = Triple(regularPeriod, lastPeriod, duration)
        }, { t -> Timber.e(t, "Failed to load current period info") })
        addDisposable(d)
    }

    private fun createShotMyFentaViaModel(): Single<MyFentaViaModel> =
        profileRepository.getBreakInfo().map { t -> MyFentaViaModel().apply {
            emoji = stringUtils.getStringById(R.string.profile_my_birth_control_shot_emoji)
            topTitle = stringUtils.getStringById(R.string.shot)
            bottomTitle = stringUtils.getStringById(R.string.profile_my_birth_control_shot_control_name)
            bottomDetail = t
        } }

    private fun createPillPastBcModel(pill: Pill?): Single<PastFentaViaModel> =
        profileRepository.getPillInfo(pill, true).map { t -> PastFentaViaModel(
            stringUtils.getStringById(R.string.pill_emoji),
            stringUtils.getStringById(R.string.pill),
            t
        ) }

    private fun loadGeneralPeriodInfo() {
        // The same short day-month formatter is shared by the last period and next period sources.
        val formatDate = Function<Date, String> { formatDayMonthShort(it) }
        // defaultIfEmpty makes a missing last or next period date emit the placeholder. Without it
        // the Maybe zip would complete empty, and no period info or DONE_LOADING would ever be
        // posted.
        val lastNext = profileRepository.getFirstDayLastPeriod().map(formatDate).defaultIfEmpty(placeholderFor(stringUtils))
            .zipWith(
                profileRepository.getNextPredictionPeriod().map(formatDate).defaultIfEmpty(placeholderFor(stringUtils))
            )
        // A missing average cycle also falls back to the placeholder, so the zipped Maybe emits
        // whenever none of the sources fails.
        val avgCycle = profileRepository.getAvgCycle().toMaybe().defaultIfEmpty(placeholderFor(stringUtils))
        // The result is a nested pair: the inner pair holds the last and next period texts, and
        // the outer second holds the average cycle.
        val d = applyMaybeSchedulers(lastNext.zipWith(avgCycle)).subscribe({ t ->
            val lastPeriodDate = t.first.first
            val nextPeriodDate = t.first.second
            val avgCycleDays = t.second
            periodInfoLiveData.value = Triple(lastPeriodDate, nextPeriodDate, avgCycleDays)
            updateState(State.DONE_LOADING)
        }, { t ->
            Timber.e(t, "Failed to load general period info")
            // DONE_LOADING is posted on failure too, so the screen can leave its loading state
            // either way.
            updateState(State.DONE_LOADING)
        })
        addDisposable(d)
    }

    fun loadMyFentaViaModel() {
        // A null birth control type makes Maybe.fromCallable complete empty. flatMapSingle then
        // signals NoSuchElementException, so the error callback clears the model to null.
        val single = Maybe.fromCallable<BcType> { storageInfoBC.getFentaViaType() }
            .flatMapSingle { bcType ->
                when (bcType) {
                    BcType.PILL -> createPillMyFentaViaModel()
                    BcType.PATCH -> createPatchMyFentaViaModel()
                    BcType.RING -> createRingMyFentaViaModel()
                    BcType.SHOT -> createShotMyFentaViaModel()
                    BcType.IMPLANT -> createImplantMyFentaViaModel()
                    BcType.IUD -> createIudMyFentaViaModel()
                }
            }
        val d = applySingleSchedulers(single)
            .subscribe({ myFentaViaModelLiveData.value = it }, { myFentaViaModelLiveData.value = null })
        addDisposable(d)
    }

    fun changeBc(value: Boolean) {
        // The current time is read once and passed to changeBc as the moment of the change.
        val currentDate = Calendar.getInstance().time
        // This subscription goes through none of the scheduler helpers. The state change happens
        // whether changeBc succeeds or fails.
        val d = profileRepository.changeBc(currentDate)
            .subscribe({
                updateChangeBCState(value)
            }) { t ->
                Timber.d("changeBc error: %s", t.message)
                updateChangeBCState(value)
            }
        addDisposable(d)
    }

    private fun createRingMyFentaViaModel(): Single<MyFentaViaModel> =
        profileRepository.getBreakInfo().map { t -> MyFentaViaModel().apply {
            emoji = stringUtils.getStringById(R.string.profile_my_birth_control_ring_emoji)
            topTitle = stringUtils.getStringById(R.string.ring)
            bottomTitle = stringUtils.getStringById(R.string.profile_my_birth_control_ring_control_name)
            bottomDetail = t
        } }

    fun loadPastBcModel() {
        // A null last onboarding, a missing method string, or an unknown method all end in the
        // error callback, and any of these posts a null past model.
        val single = Maybe.fromCallable { storageInfoBC.lastFentaViaOnboarding }
            .flatMapSingle { onboarding ->
                val model: Single<PastFentaViaModel> = onboarding.general?.fentaViaMethod?.let { bcTypeString ->
                    when (BcType.fromValue(bcTypeString)) {
                        BcType.PILL -> createPillPastBcModel(onboarding.pill)
                        BcType.PATCH -> createPatchPastBcModel()
                        BcType.RING -> createRingPastBcModel()
                        BcType.SHOT -> createShotPastBcModel()
                        BcType.IMPLANT -> createImplantPastBcModel()
                        BcType.IUD -> createIudPastBcModel(onboarding.iud)
                        else -> Single.error(Throwable())
                    }
                } ?: Single.error(Throwable())

                // The interval is set after the type-specific model is built, so every past method
                // gets the same start–end range.
                model.map { t ->
                    t.details = formatDateRange(onboarding.startDate, onboarding.endDate)
                    // The same model instance is returned after its details field is set.
                    t
                }
            }
        val d = applySingleSchedulers(single)
            .subscribe({ pastBcModelLiveData.value = it }, { pastBcModelLiveData.value = null })
        addDisposable(d)
    }

    /**
     * An empty Maybe, meaning no module, and an error both clear the card to null. Types without a
     * dedicated builder get the default card with plain text.
     */
    fun loadModuleModel() {
        val d = applyMaybeSchedulers(profileRepository.getProfileModule())
            .subscribe({
                when (it) {
                    // The placebo and normal variants of each pill kind share one builder. They
                    // differ only in the texts the module carries.
                    ProfileModule.PILL_CONT_AND_NO_CONT_PLACEBO -> createPillContAndNoContModuleModel(it)
                    ProfileModule.PILL_CONT_AND_NO_CONT_NORMAL -> createPillContAndNoContModuleModel(it)
                    ProfileModule.PILL_CUSTOM_CONT_PLACEBO -> createPillCustomContModuleModel(it)
                    ProfileModule.PILL_CUSTOM_CONT_NORMAL -> createPillCustomContModuleModel(it)
                    ProfileModule.RING_WEEKLY -> createRingWeeklyModuleModel(it)
                    ProfileModule.RING_MONTHLY -> createRingMonthlyModuleModel(it)
                    ProfileModule.PATCH_NORMAL -> createPatchNormalModuleModel(it)
                    ProfileModule.SHOT_NORMAL -> createShotNormalModuleModel(it)
                    // Implant and IUD both show the elapsed years, months and days.
                    ProfileModule.IMPLANT_NORMAL -> createYearMonthDayModuleModel(it)
                    ProfileModule.IUD_NORMAL -> createYearMonthDayModuleModel(it)
                    else -> createDefaultModuleModel(it)
                }
            }, { t ->
                Timber.e(t, "Failed to load module model")
                moduleModelLiveData.value = null
            }, {
                moduleModelLiveData.value = null
            })
        addDisposable(d)
    }

    /**
     * Reads isAdvice from storage directly, on the caller's thread, with no subscription.
     */
    fun isOnboardingFinished(): Boolean = storageInfoBC.isAdvice()

    private fun createShotPastBcModel(): Single<PastFentaViaModel> =
        PastFentaViaModel(
            stringUtils.getStringById(R.string.shot_emoji),
            stringUtils.getStringById(R.string.shot)
        ).let { Single.just(it) }

    /**
     * States posted through updateState. CARD_MODULE_GONE, FINISH, DONE_LOADING and CHANGE_BC are
     * the ones set here.
     */
    enum class State : StateViewModel.ViewModelState {
        LOADING,
        ERROR,
        SUCCESS,
        /**
         * Posted by hideCardModuleIfNoBc when no birth control type is stored.
         */
        CARD_MODULE_GONE,
        /**
         * Posted after logout, whether the reset succeeds or fails.
         */
        FINISH,
        /**
         * Posted after the general period info loads, on success or failure.
         */
        DONE_LOADING,
        /**
         * Posted by updateChangeBCState after the skip-period flag is stored.
         */
        CHANGE_BC
    }
}
