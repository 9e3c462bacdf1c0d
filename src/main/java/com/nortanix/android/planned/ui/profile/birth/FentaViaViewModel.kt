/*
 * Backs the birth-control edit screen: it loads the list of choices into the inherited item list,
 * exposes that list and the selected index as LiveData, and runs the two profile changes,
 * switching to period-only tracking or changing birth control. Each Rx subscription is registered
 * with addDisposable so it is tied to the view model's lifetime. A successful change ends in
 * updateState with the matching ProfileUpdateType, while a failure is only logged, so observers
 * see a new state only when the repository call succeeded.
 */
package com.nortanix.android.planned.ui.profile.birth

import androidx.lifecycle.MutableLiveData
import app.analytics.events.ScreenViewEvent
import app.analytics.events.SettingProperty
import app.storage.OnboardingRepository as OnboardingStorage
import app.data.onboarding.OnboardingRepository
import app.data.profile.ProfileRepository
import app.fentavia.list.MyFentaViaSource
import app.ui.extensions.async
import app.profile.viewmodel.ProfileViewModel
import app.profile.viewmodel.ReminderListAdapter.ProfileMenuModel
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.model.reminder.ReminderType
import timber.log.Timber
import java.util.Calendar

class FentaViaViewModel(
    profileRepository: ProfileRepository,
    private val onboardingRepository: OnboardingRepository,
    private val fentaViaRepository: MyFentaViaSource,
    private val storageInfoBc: OnboardingStorage
): ProfileViewModel(profileRepository) {

    /**
     * Returns the inherited items each time it is read, under a name specific to this screen.
     */
    val fentaViaList: MutableLiveData<ArrayList<ProfileMenuModel>>
        get() = items
    val state: MutableLiveData<Int>
        get() = selectedIndex

    fun logEditFentaViaViewed() {
        // Nothing is logged when storage holds no birth-control type.
        val bcType = storageInfoBc.getFentaViaType()?.type ?: return
        logSettingEvent(ScreenViewEvent.EDIT_BIRTH_CONTROL_VIEWED, SettingProperty.USER_VIEW_BIRTH_CONTROL_EDIT, bcType)
    }

    /**
     * Only the checkbox index and checked flag are used; position and value are ignored.
     */
    override fun onReminderChanged(position: Int, value: ReminderType?, which: Int, isChecked: Boolean) {
        setItemEnabled(which, isChecked)
    }

    private fun onFentaViaListLoaded(list: List<ProfileMenuModel>) {
        items.value = ArrayList(list)
    }

    private fun onFentaViaListError(throwable: Throwable) {
        Timber.e(throwable, "Failed to get birth control list")
        // Sets an empty list rather than leaving the value untouched, so observers still get an
        // update after a failed load.
        items.value = ArrayList()
    }

    private fun setPeriodOnlyState() {
        updateState(ProfileUpdateType.PERIOD_ONLY)
    }

    private fun onPeriodOnlyError(throwable: Throwable) {
        // A failed switch sets no state, so the screen stays open instead of reporting a change.
        Timber.e(throwable, "Failed to switch to period only")
    }

    fun selectPeriodOnly() {
        // The cut date is the moment of the call.
        val cutDate = Calendar.getInstance().time
        val disposable = profileRepository.becomePeriodOnly(cutDate)
            .doOnComplete {
                logPeriodOnly()
            }
            .subscribe(::setPeriodOnlyState, ::onPeriodOnlyError)
        addDisposable(disposable)
    }

    private fun logPeriodOnly() {
        AmplitudeTracker.instance.trackEvent(AnalyticsEvent.fentaViaSelected("Period Only"))
    }

    private fun setChangeBcState() {
        updateState(ProfileUpdateType.CHANGE_BC)
    }

    private fun onChangeBcError(throwable: Throwable) {
        // A failed change sets no state, so the screen stays open instead of reporting a change.
        Timber.e(throwable, "Failed to change birth control")
    }

    fun selectChangeBc() {
        val cutDate = Calendar.getInstance().time
        val disposable = profileRepository.changeBc(cutDate)
            .subscribe(::setChangeBcState, ::onChangeBcError)
        addDisposable(disposable)
    }

    override fun loadFentaViaList() {
        val disposable = fentaViaRepository.getFentaViaList()
            .async()
            .subscribe(::onFentaViaListLoaded, ::onFentaViaListError)
        addDisposable(disposable)
    }

}
