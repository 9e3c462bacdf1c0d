/*
 * Drives the home dashboard for one selected day: it loads that day's dashboard type and quick-log
 * emojis, lets the user step between days within bounds, and toggles logged feelings. Results
 * reach the view through the MutableLiveData fields and through setState. The init block seeds the
 * date with now and runs the first load, and changeDate and reload run it again. Each Rx
 * subscription is passed to addDisposable. Toggling a feeling re-sorts the list, writes or removes
 * the log, refreshes the log button state and then sends analytics.
 */
package com.nortanix.android.planned.ui.home.dashboard

import androidx.lifecycle.MutableLiveData
import app.analytics.events.Analytics
import app.analytics.events.HelpEngagementEvent
import app.analytics.events.HelpProperty
import app.analytics.events.HomeEventParam
import app.storage.OnboardingRepository as OnboardingStorage
import app.data.repository.CalendarRepository
import app.dashboard.DashboardRepository
import app.data.onboarding.OnboardingRepository
import app.symptoms.data.SymptomRepository
import app.analytics.ApptentiveEngager
import app.analytics.AnalyticsEvent.HomeEvent
import app.ui.extensions.addDays
import app.ui.extensions.async
import app.ui.extensions.isSameDay
import app.network.error.NoConnectionException
import app.base.StateViewModel
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.analytics.SubmitActions
import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.dashboard.DashboardType
import com.nortanix.android.planned.model.dashboard.resources.Article
import com.nortanix.android.planned.ui.home.calendar.SymptomEngagementTracker
import com.nortanix.android.planned.ui.home.calendar.CalendarAdapter as HowAreYouFeelingAdapter
import io.reactivex.Completable
import io.reactivex.Single
import timber.log.Timber
import java.net.HttpURLConnection
import java.util.Calendar
import java.util.Date
import java.util.Locale

class HomeDashboardViewModel constructor(
    private val engageEvent: ApptentiveEngager,
    private val engageActionsEventUseCase: SymptomEngagementTracker,
    private val dashboardRepository: DashboardRepository,
    private val infoBC: OnboardingStorage,
    private val calendarRepository: CalendarRepository,
    private val symptomRepository: SymptomRepository,
    private val onboardingRepository: OnboardingRepository
) : StateViewModel<HomeDashboardViewModel.HomeDashboardState>() {
    /**
     * The first value holds the feeling items. The second is a count: loadDayInfo sets it to size
     * minus 11, which is negative below 11 items, and toggleSymptom resets it to 0.
     */
    val howAreYouFeelingLiveData = MutableLiveData<Pair<List<HowAreYouFeelingAdapter.FeelingItem>?, Int>>()
    val dashboardTypeLiveData = MutableLiveData<DashboardType>()
    val selectedDateLiveData = MutableLiveData<Date>()
    private val navigationTypeLiveData = MutableLiveData<NavigationType>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val articlesLiveData = MutableLiveData<List<Article>>()
    val logButtonLiveData = MutableLiveData<LogButtonState>()
    /**
     * Captured once at construction, so becomePeriodOnly and the onboarding fallback use
     * construction time, not the moment of the call.
     */
    private val currentDate = Calendar.getInstance().time
    /**
     * The earliest day changeDate may step back to. When storage has no start date it falls back
     * to construction time, which makes today the earliest day.
     */
    private val onboardingStartDate = infoBC.getOnboardingForDate().startDate ?: currentDate
    /**
     * Replaced after each tracked selection so the next event starts from a fresh instance.
     */
    private var submitActions: SubmitActions = SubmitActions("Yes")
    /**
     * Null until the first loadDayInfo, so the first load always refetches symptoms, since a
     * locale language string never equals null.
     */
    private var language: String? = null

    /**
     * The date must be set before loadDayInfo, which does nothing but record the language when no
     * date is set. updateDayState here runs before the async load finishes.
     */
    init {
        selectedDateLiveData.value = Date()
        navigationTypeLiveData.setValue(NavigationType.RELOAD)
        loadDayInfo()
        updateDayState()
    }

    /**
     * Looks up the emojis logged on date and checks whether any has event equal to emojiType. It
     * sets ADD when turnChecked and the emoji is absent, and REMOVE when unchecked and absent.
     * When the emoji is present the value is left unchanged, and a null result counts as empty.
     */
    private fun updateLogButtonState(date: Date, emojiType: String, turnChecked: Boolean) {
        symptomRepository.getAllEventsEmojiSpecificDate(date)
            .async()
            .subscribe({ calendarInfoEvent ->
                var isEmojiOfTypeAdded = false
                // withIndex is iterated with the index discarded, so only the values are compared.
                for ((_, value) in calendarInfoEvent?.withIndex() ?: listOf()) {
                    if (value.event == emojiType) {
                        isEmojiOfTypeAdded = true
                        break
                    }
                }
                if (turnChecked && !isEmojiOfTypeAdded) {
                    logButtonLiveData.value = LogButtonState.LOG_BUTTON_ADD
                } else if (!turnChecked && !isEmojiOfTypeAdded) {
                    logButtonLiveData.value = LogButtonState.LOG_BUTTON_REMOVE
                }
            }, {
                Timber.e(it, "Failed to handle log button state")
            })
            .let { addDisposable(it) }
    }

    /**
     * Only a selection is tracked, and a deselection sends no event.
     */
    private fun updateFeelingSelection(selected: Boolean, feelingItem: HowAreYouFeelingAdapter.FeelingItem) {
        if (selected) {
            submitActions.updateSelection(selected = true, feelingItem)
            AmplitudeTracker.instance.trackEvent(AnalyticsEvent.submitActions(submitActions))
            submitActions = SubmitActions("Yes")
        }
    }

    /**
     * The log-button check is started before the write here, while removeEmoji issues its write
     * first. Both use the same addOrRemoveEmojiLog call.
     */
    private fun addEmoji(date: Date, key: String) {
        updateLogButtonState(date, key, true)
        dashboardRepository.addOrRemoveEmojiLog(date, key)
            .async()
            .subscribe({
            }, {
                Timber.e(it, "Failed to process emoji addition")
            })
            .let { addDisposable(it) }
    }

    private fun removeEmoji(date: Date, key: String) {
        dashboardRepository.addOrRemoveEmojiLog(date, key)
            .async()
            .subscribe({
            }, {
                Timber.e(it, "Failed to process emoji removal")
            })
            .let { addDisposable(it) }
        updateLogButtonState(date, key, false)
    }

    /**
     * Turns an article-load error into a list. Only a NoConnectionException with code 401 resets
     * onboarding data, sets BACK_TO_SIGNUP once the reset completes and emits an empty list. Every
     * other error emits an empty list. A failure of the reset itself still reaches the caller's
     * error handler.
     */
    private fun onUnauthorized(e: Throwable): Single<List<Article>> {
        return when ((e as? NoConnectionException)?.code) {
            HttpURLConnection.HTTP_UNAUTHORIZED -> onboardingRepository
                .resetOnboardingData()
                .doOnComplete { setState(HomeDashboardState.BACK_TO_SIGNUP) }
                .toSingleDefault(emptyList())
            else -> Single.just(listOf())
        }
    }

    /**
     * Checked items come first because false sorts before true on !isChecked. Within each group
     * items are ordered by label, and a null label sorts first.
     */
    private fun sortFeelingItems(items: List<HowAreYouFeelingAdapter.FeelingItem>): List<HowAreYouFeelingAdapter.FeelingItem> {
        return items
            .sortedWith(compareBy({ !it.isChecked }, { it.symptom?.label }))
    }

    fun isFutureDateEnabled(): Boolean {
        return dashboardRepository.isFutureDateEnabled()
    }

    fun enableButtonsNavigation() {
        setState(HomeDashboardState.ENABLE_BUTTONS_NAVIGATION)
    }

    /**
     * Chains an optional symptom refetch, the dashboard type for the stored BC type and date, and
     * then that date's quick-log emojis.
     */
    private fun loadDayInfo() {
        val date = selectedDateLiveData.value
        if (date != null) {
            setState(HomeDashboardState.LOADING_DAY_INFO)
            // Refetches symptoms when the locale language differs from the one recorded by the
            // previous load.
            val fetchSymptoms = if (shouldReFetchSymptoms()) symptomRepository.saveSymptoms(null) else Completable.complete()
            fetchSymptoms.andThen(dashboardRepository.getDashboardType(infoBC.getFentaViaType(), date))
                .flatMap {
                    // postValue is used because this callback may run off the main thread, before
                    // async() applies.
                    dashboardTypeLiveData.postValue(it)
                    return@flatMap symptomRepository.getQuickLogEmojis(date)
                }
                .doOnTerminate {
                    // Runs on both success and error, so the navigation state is recomputed either
                    // way.
                    updateDayState()
                }
                .async()
                .subscribe({
                    // FETCHED_DAY_INFO is set on success and on failure alike, so the view always
                    // leaves LOADING_DAY_INFO.
                    setState(HomeDashboardState.FETCHED_DAY_INFO)
                    val emojis = it ?: emptyList()
                    val models = ArrayList<HowAreYouFeelingAdapter.FeelingItem>()
                    models.addAll(emojis)
                    // Second value: how many emojis exceed the quick-log limit of 11
                    howAreYouFeelingLiveData.value = Pair(models, emojis.size - 11)
                }, {
                    Timber.e(it, "Failed to get day info")
                    setState(HomeDashboardState.FETCHED_DAY_INFO)
                })
                .let { addDisposable(it) }
        }
        // Recorded right away, even with no date and before the load completes.
        language = Locale.getDefault().language
    }

    private fun shouldReFetchSymptoms(): Boolean {
        return language != Locale.getDefault().language
    }

    /**
     * Errors are routed through onUnauthorized, so the error callback fires only if that recovery
     * itself fails.
     */
    fun loadArticles() {
        dashboardRepository.getArticles()
            .onErrorResumeNext {
                onUnauthorized(it)
            }
            .async()
            .subscribe({
                articlesLiveData.value = it
            }, {
                Timber.e(it, "Failed to list articles")
            })
            .let { addDisposable(it) }
    }

    fun trackArticleClicked(article: String?) {
        // A null article is sent as an empty string.
        AmplitudeTracker.instance.trackEvent(AnalyticsEvent.moduleClickedEvent("Engage Module", cta = "Article", extraData = article.orEmpty()))
    }

    fun trackHomepageLoaded() {
        Analytics.incrementUserProperty(HomeEventParam.HOMEPAGE_LOADED)
    }

    /**
     * Always sends two tracker events. PERIOD_STARTED, PERIOD_ENDED and BC_TAKEN also engage a
     * distinct HomeEvent. For a null type the alert name is sent as empty.
     */
    fun onHomeAlertClicked(homeAlertType: HomeAlertType?, cta: String?, position: Int) {
        AmplitudeTracker.instance.trackEvent(AnalyticsEvent.moduleClickedEvent(
            location = "Engage Module",
            position = position,
            cta = cta.orEmpty(),
            alertType = homeAlertType?.name.orEmpty()))
        AmplitudeTracker.instance.trackEvent(AnalyticsEvent.clickHomeBannerCta(homeAlertType?.name.orEmpty()))
        when (homeAlertType) {
            HomeAlertType.PERIOD_STARTED -> engageEvent.engage(HomeEvent.HomeBannerCtaAlt)
            HomeAlertType.PERIOD_ENDED -> engageEvent.engage(HomeEvent.HomeBannerCtaSecond)
            HomeAlertType.BC_TAKEN -> engageEvent.engage(HomeEvent.HomeBannerCta)
            else -> Unit
        }
    }

    fun trackModuleClicked(name: String, position: Int) {
        AmplitudeTracker.instance.trackEvent(AnalyticsEvent.moduleClickedEvent(position = position, cta = name))
    }

    /**
     * Logs three MODULES_ENGAGED properties, then increments the running total.
     */
    fun trackModuleEngaged(moduleName: String, cta: String) {
        Analytics.logHelpEvent(HelpEngagementEvent.MODULES_ENGAGED, HelpProperty.MODULE_NAME, moduleName)
        Analytics.logHelpEvent(HelpEngagementEvent.MODULES_ENGAGED, HelpProperty.CTA_ENGAGED, cta)
        Analytics.logHelpEvent(HelpEngagementEvent.MODULES_ENGAGED, HelpProperty.LOCATION, "Home Screen")
        Analytics.incrementHelpProperty(HelpProperty.TOTAL_MODULES_ENGAGED)
    }

    fun changeDate(numOfDays: Int) {
        selectedDateLiveData.value?.let {
            val calendar = Calendar.getInstance()
            // Blocks stepping back from the onboarding start day, and forward from today when
            // future dates are disabled. For example, today plus 1 with future dates disabled
            // changes nothing. Only the current day is checked, so a step of -3 taken one day
            // after the start day passes.
            if (!(it.isSameDay(onboardingStartDate) && numOfDays < 0) && !(it.isSameDay(calendar.time) && numOfDays > 0 && !isFutureDateEnabled())) {
                selectedDateLiveData.value = it.addDays(numOfDays)
                navigationTypeLiveData.value = if (numOfDays > 0) NavigationType.FORWARD else NavigationType.BACK
                loadDayInfo()
            }
        }
        // Runs even when the move is rejected. An accepted move recomputes the state again when
        // its load terminates.
        updateDayState()
    }

    fun becomePeriodOnly() {
        calendarRepository.becomePeriodOnly(currentDate)
            .async()
            .subscribe({
            }, {
                Timber.e(it, "Failed to handle becomePeriodOnly")
            })
            .let { addDisposable(it) }
    }

    fun hideLoading() {
        loadingLiveData.setValue(false)
    }
    fun showLoading() {
        loadingLiveData.setValue(true)
    }

    /**
     * Both the result and any error are ignored.
     */
    fun onPeriodEnded(date: Date) {
        dashboardRepository.createPeriodEvent(date)
            .async()
            .subscribe({}, {})
            .let { addDisposable(it) }
    }

    fun getBcType(): BcType? {
        return infoBC.getFentaViaType()
    }

    fun reload() {
        navigationTypeLiveData.setValue(NavigationType.RELOAD)

        loadDayInfo()
    }

    /**
     * position indexes the current list, so an index outside it throws. The item is mutated in
     * place before re-sorting, so feeling still refers to the toggled item. The log write needs
     * both a date and a symptom key, while tracking runs regardless.
     */
    fun toggleSymptom(position: Int) {
        val pair = this.howAreYouFeelingLiveData.value
        val list = pair?.first

        list?.let { items ->
            val feeling = items[position]
            feeling.isChecked = !feeling.isChecked
            howAreYouFeelingLiveData.value = Pair(sortFeelingItems(items), 0)
            selectedDateLiveData.value?.let {
                feeling.symptom?.key?.let { key ->
                    if (feeling.isChecked) {
                        addEmoji(it, key)
                    } else {
                        removeEmoji(it, key)
                    }
                }
            }
            updateFeelingSelection(feeling.isChecked, feeling)
            engageActionsEventUseCase.track(feeling)
        }
    }

    fun setNavigationType(navigationType: NavigationType) {
        // Writes only on change, so observers are not notified again for the same type.
        if (navigationTypeLiveData.value != navigationType) {
            navigationTypeLiveData.value = navigationType
        }
    }

    /**
     * Compares the selected date with the onboarding start and now, checking the branches in
     * order. For example, with the start three days ago and yesterday selected, the fourth branch
     * gives CAN_GO_BACK_AND_FORWARD. A date on a day before the start matches no branch and leaves
     * the state unchanged.
     */
    fun updateDayState() {
        val date = selectedDateLiveData.value ?: return
        val calendar = Calendar.getInstance()
        when {
            onboardingStartDate.isSameDay(date) && date.isSameDay(calendar.time) -> {
                if (isFutureDateEnabled()) {
                    setState(HomeDashboardState.CAN_GO_FORWARD)
                } else {
                    setState(HomeDashboardState.CANT_GO_BACK_AND_FORWARD)
                }
            }
            onboardingStartDate.before(date) && date.isSameDay(calendar.time) -> {
                if (isFutureDateEnabled()) {
                    setState(HomeDashboardState.CAN_GO_BACK_AND_FORWARD)
                } else {
                    setState(HomeDashboardState.CAN_GO_BACK)
                }
            }
            onboardingStartDate.isSameDay(date) && date.before(calendar.time) -> setState(HomeDashboardState.CAN_GO_FORWARD)
            onboardingStartDate.before(date) && date.before(calendar.time) -> setState(HomeDashboardState.CAN_GO_BACK_AND_FORWARD)
            // This branch covers a selected day after today.
            onboardingStartDate.before(date) -> setState(HomeDashboardState.CAN_GO_BACK_AND_FORWARD)
            else -> Unit
        }
    }

    fun currentNavigationType(): NavigationType {
        // Falls back to RELOAD when no type has been set.
        return navigationTypeLiveData.value ?: NavigationType.RELOAD
    }

    enum class NavigationType {
        BACK,
        FORWARD,
        RELOAD
    }

    /**
     * Set only by updateLogButtonState.
     */
    enum class LogButtonState {
        LOG_BUTTON_ADD,
        LOG_BUTTON_REMOVE
    }

    /**
     * The CAN_ and CANT_ values come from updateDayState, and BACK_TO_SIGNUP comes from
     * onUnauthorized.
     */
    enum class HomeDashboardState : StateViewModel.ViewModelState {
        NO_STATE,
        LOADING,
        LOADING_DAY_INFO,
        FETCHED_DAY_INFO,
        ENABLE_BUTTONS_NAVIGATION,
        CAN_GO_BACK,
        CAN_GO_BACK_AND_FORWARD,
        CAN_GO_FORWARD,
        CANT_GO_BACK_AND_FORWARD,
        BACK_TO_SIGNUP
    }
}
