/*
 * View model base for onboarding screens that deal with a FentaVia method, exposing LiveData the
 * screens observe for navigation, options, status text and the period question. It keeps the last
 * saved onboarding with a FentaVia method as a baseline in previousOnboardingMethod, filled either
 * by checkIsPriorStartDate or by checkMethodSwitch. checkMethodSwitch then compares the current
 * onboarding with that baseline and sends one analytics event: a method-type switch, or a pill or
 * ring schedule change. deleteOldOnboardings removes every onboarding except the current one from
 * the server and the local database, and separately removes events after a method switch.
 */
package com.nortanix.android.planned.ui.onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.StateViewModel
import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import app.ui.extensions.async
import app.ui.extensions.formatDateFull
import app.ui.extensions.isOnOrBeforeDay
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.model.onboarding.Onboarding
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.cycleloading.OnboardingCycleActivity
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber
import java.util.Date

open class FentaViaViewModel(protected val onboardingRepository: OnboardingRepository, protected val stringUtils: ResourceProvider) : StateViewModel<FentaViaViewModel.OnboardingAction>() {

    enum class OnboardingAction : StateViewModel.ViewModelState {
        ENABLE_PILL_PLACEBO_SELECTION,
        DISABLE_PILL_PLACEBO_SELECTION,
        ENABLE_NEXT_BUTTON
    }

    /**
     * The view interacts with the view model through these properties
     */
    protected val mutableActivityTarget = MutableLiveData<Class<*>>()
    val activityTarget: LiveData<Class<*>> get() = mutableActivityTarget

    protected val mutableCellOptions = MutableLiveData<List<CellOptionView>>()
    val cellOptions: LiveData<List<CellOptionView>> get() = mutableCellOptions

    protected val mutableStatusText = MutableLiveData<String>()
    val statusText: LiveData<String> get() = mutableStatusText

    protected val mutableNavigationTarget = MutableLiveData<Class<*>>()
    val navigationTarget: LiveData<Class<*>> get() = mutableNavigationTarget

    protected val mutablePeriodQuestionFlag = MutableLiveData<Boolean>()
    val periodQuestionFlag: LiveData<Boolean> get() = mutablePeriodQuestionFlag

    private var shouldTrackMethodSwitch = false
    /**
     * Baseline that every tracking method compares against; it stays null until
     * checkIsPriorStartDate succeeds or checkMethodSwitch loads it.
     */
    private var previousOnboardingMethod: Onboarding? = null

    /**
     * Compares method names ignoring case; a missing previous method becomes "", so previous null
     * and current "pill" gives false, and a null current onboarding or method also gives false.
     */
    private fun isSameFentaViaMethod(onboarding: Onboarding?) = onboarding?.general?.fentaViaMethod
        ?.equals(previousOnboardingMethod?.general?.fentaViaMethod ?: "", true) == true

    interface StartDateListener {
        fun onPriorStartDate(isPriorStartDate: Boolean)
    }

    /**
     * Returns null instead of throwing when no options are set or the index is out of range, e.g.
     * index 2 with two options gives null.
     */
    protected fun getOptionBoolFlag(optionIndex: Int) = mutableCellOptions.value?.takeIf { it.size > optionIndex }?.get(optionIndex)?.actionFlagBool

    protected fun getOptionNumberFlag(optionIndex: Int) = mutableCellOptions.value?.takeIf { it.size > optionIndex }?.get(optionIndex)?.actionFlagNumber

    protected fun getOptionTextFlag(optionIndex: Int) = mutableCellOptions.value?.takeIf { it.size > optionIndex }?.get(optionIndex)?.actionFlagText

    protected fun navigateToCycle() {
        mutableNavigationTarget.value = OnboardingCycleActivity::class.java
    }

    /**
     * Answers through the listener rather than LiveData. A null date answers false at once. On
     * success the answer is true only when the previous onboarding has a start date and the given
     * date is on or before that day, and the fetched onboarding becomes the baseline. On error it
     * answers false and leaves the baseline as it was.
     */
    fun checkIsPriorStartDate(date: Date?, listener: StartDateListener) {
        if (date == null) {
            listener.onPriorStartDate(false)
            return
        }

        addDisposable(
            Single.fromCallable { onboardingRepository.getLastOnboardingWithFentaVia() }
                .async()
                .subscribe(
                    {
                        listener.onPriorStartDate(it?.startDate?.takeIf {
                            date.isOnOrBeforeDay(it)
                        } != null)
                        shouldTrackMethodSwitch = true
                        previousOnboardingMethod = it
                    },
                    {
                        listener.onPriorStartDate(false)
                        Timber.e(it, "Failed to get last onboarding with birth control")
                    }
                )
        )
    }

    private fun trackMethodTypeSwitch() {
        AmplitudeTracker.instance.trackEvent(AnalyticsEvent.updateMethodType(previousOnboardingMethod?.general?.fentaViaMethod
            ?: ""))
    }

    /**
     * Schedule details are sent only when the baseline and the current onboarding both have a
     * pill, or both have a ring; pill is checked first, and any other pairing sends nothing.
     */
    private fun trackMethodUpdatePillOrRing(onboarding: Onboarding) {
        when {
            (previousOnboardingMethod?.pill != null && onboarding.pill != null) -> {
                trackPillUpdate(onboarding)
            }
            (previousOnboardingMethod?.ring != null && onboarding.ring != null) -> {
                trackRingUpdate(onboarding)
            }
        }
    }

    private fun trackRingUpdate(onboarding: Onboarding) {
        AmplitudeTracker.instance.trackEvent(
            AnalyticsEvent.updateRingSchedule(
                if(onboarding.ring?.weeks != previousOnboardingMethod?.ring?.weeks) (previousOnboardingMethod?.ring?.weeks ?: "").toString() else "",
                if(onboarding.ring?.dateCurrentPlaced != previousOnboardingMethod?.ring?.dateCurrentPlaced) previousOnboardingMethod?.ring?.dateCurrentPlaced?.formatDateFull() ?: "" else "",
                if(onboarding.ring?.lastDayOfWeek != previousOnboardingMethod?.ring?.lastDayOfWeek) previousOnboardingMethod?.ring?.lastDayOfWeek ?: "" else ""
            )
        )
    }

    private fun trackPillUpdate(onboarding: Onboarding) {
        // Text is compared ignoring case and is empty when equal or when there was no previous
        // pill; day and week below compare exactly and report the old number as text.
        val newText = if(onboarding.pill?.scheduleEventText.equals(
                previousOnboardingMethod?.pill?.scheduleEventText,
                true
            ) || previousOnboardingMethod?.pill == null
        ) "" else previousOnboardingMethod?.pill?.scheduleEventText ?: ""
        val newDay = if(onboarding.pill?.pillToday?.day != previousOnboardingMethod?.pill?.pillToday?.day) previousOnboardingMethod?.pill?.pillToday?.day?.toString() ?: "" else ""
        val newWeek = if(onboarding.pill?.pillToday?.week != previousOnboardingMethod?.pill?.pillToday?.week) previousOnboardingMethod?.pill?.pillToday?.week?.toString() ?: "" else ""
        AmplitudeTracker.instance.trackEvent(AnalyticsEvent.updatePackSchedule(newText, newDay, newWeek))
    }

    /**
     * When no baseline exists yet, the repository is read directly on the calling thread; a
     * baseline already set by checkIsPriorStartDate is reused.
     */
    fun checkMethodSwitch() {
        if (previousOnboardingMethod == null) {
            previousOnboardingMethod = onboardingRepository.getLastOnboardingWithFentaVia()
        }
        shouldTrackMethodSwitch = previousOnboardingMethod != null

        // Tracking runs only with a baseline whose currentMethod is non-empty. The same FentaVia
        // method leads to a schedule detail event; a different method, or a failed fetch of the
        // current onboarding, leads to a method-type switch event carrying the previous method
        // name.
        if(shouldTrackMethodSwitch && !previousOnboardingMethod?.general?.currentMethod.isNullOrEmpty()) {
            addDisposable(
                Single.fromCallable { onboardingRepository.getOnboarding() }
                    .async()
                    .subscribe(
                        { currentOnboarding ->
                            if (isSameFentaViaMethod(currentOnboarding))
                                trackMethodUpdatePillOrRing(currentOnboarding!!)
                            else
                                trackMethodTypeSwitch()
                        },
                        { e ->
                            Timber.e(e, "Failed to get current Onboarding")
                            // track as method type switch
                            trackMethodTypeSwitch()
                        }
                    )
            )
        }
    }

    fun deleteOldOnboardings() {
        // "0" stands in when there is no current onboarding; both "0" and the current id are
        // excluded from the list to delete.
        val currentOnboardingId = onboardingRepository.getOnboarding()?.id ?: "0"
        // delete onboardings from backend
        addDisposable(
            onboardingRepository.getAllOnboardingExceptIds("0", currentOnboardingId)!!
                .async()
                .subscribe(
                    { onboardingListToDelete ->
                        deleteItemsFromServer(onboardingListToDelete?.map { it?.id ?: "0"} ?: listOf())
                        Timber.d("completed deletePOnboarding")
                    },
                    { e ->
                        Timber.e(e, "Unable to get onboarding list to delete")
                    }
                )
        )

        // Subscribed independently of the deletion above, so the two run with no order between
        // them.
        addDisposable(
            onboardingRepository.removeEventsAfterMethodSwitch()!!
                .async()
                .subscribe (
                    { },
                    { e ->
                    Timber.e(e, "Failed to remove events after method switch")
                })
        )

    }

    private fun deleteItemsFromServer(ids: List<String>) {
        Timber.d("start deleting- print ids")
        Timber.d("deleteItemsFromServer: ids=${ids.joinToString()}}")
        Timber.d("end deleting- print ids")
        if(ids.isEmpty())
            return

        val idsCopy = mutableListOf<String>().also {
            it.addAll(ids)
        }

        // Deletions run one at a time in list order. The first failure is logged and replaced by
        // an empty Completable, so ids after it are not attempted.
        Observable.fromIterable(ids)
            .concatMapCompletable { id ->
                onboardingRepository.deleteOnboardingRecord(id)
            }.onErrorResumeNext { e ->
                Timber.e(e, "Failed to delete onboarding from server")
                Completable.fromAction { }
            }
            .async()
            .subscribe(
                { },
                { e ->
                    Timber.e(e, "Failed to delete onboarding from server")
                }
            )

        // Local deletion starts without waiting for the server deletion; a failure here also ends
        // the remaining deletions, but without a log line.
        Observable.fromIterable(ids)
            .concatMapCompletable { id ->
                onboardingRepository.deleteOnboardingFromDb(id)
            }.onErrorResumeNext {
                Completable.fromAction { }
            }
            .async()
            .subscribe(
                { },
                { e ->
                    Timber.e(e, "Failed to delete onboarding from database")
                }
            )
    }

    /**
     * Goes straight to the cycle screen only when the repository reports period-only and the
     * question was already skipped. Otherwise the question is marked skipped before the callback
     * runs, so a later call in period-only mode navigates directly.
     */
    protected fun checkPeriodQuestion(periodQuestion: () -> Unit) {
        when {
            onboardingRepository.isPeriodOnly() && onboardingRepository.isPeriodQuestionSkipped() ->
                navigateToCycle()
            else->{
                onboardingRepository.setSkipPeriodQuestion(true)
                periodQuestion()
            }

        }
    }

}
