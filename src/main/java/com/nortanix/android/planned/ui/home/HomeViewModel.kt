/*
 * Decides whether the sign-up prompt should show and reports the login state. Its counters live in
 * AuthPrefs, not in memory. updatePromptState combines the login flag, the run counter, the
 * dismiss count and the last dismiss date into one Boolean posted to promptState.
 */
package com.nortanix.android.planned.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.StateViewModel
import app.data.parse.AuthPrefs
import app.data.profile.ProfileRepository
import app.livedata.CallbackLiveData
import app.ui.extensions.applySingleSchedulers
import app.ui.extensions.countUnitsBetween
import timber.log.Timber
import java.util.Date

class HomeViewModel(
    private val storageSession: AuthPrefs,
    private val profileRepository: ProfileRepository
) : StateViewModel<StateViewModel.ViewModelState>() {

    private val loggedInState = CallbackLiveData<Boolean> { checkLoggedIn() }
    private val promptState = CallbackLiveData<Boolean> { updatePromptState() }

    private fun checkLoggedIn() {
        val loginCheckDisp = profileRepository.hasUserLogged()
            .applySingleSchedulers()
            .subscribe(loggedInState::setValue, ::logLoginCheckError)
        addDisposable(loginCheckDisp)
    }

    private fun logLoginCheckError(throwable: Throwable) {
        Timber.e(throwable, "Failed to check logged in state")
    }

    fun initializeSessionCount() {
        var sessionCount = sessionCount
        // Only counts of zero or below are raised, by one, so a stored 0 becomes 1 and positive
        // values stay as they are.
        if (sessionCount <= 0) {
            sessionCount++
            this.sessionCount = sessionCount
        }
    }

    fun updatePromptState(isProfileSelected: Boolean = false) {
        var updateUi = false
        val lastDate = lastPromptDate ?: Date()
        val minDiffBetweenDays = lastDate.countUnitsBetween(Date())
        if (!isPromptSuppressed && !isProfileSelected && sessionCount == 1) {
            // The prompt shows only when there is no stored login, the profile tab is not selected
            // and the run count is exactly 1. With no dismiss date it shows at once; after up to 2
            // dismissals the gap must be at least 7, and after more it must be at least 30. For
            // example, 3 dismissals and a gap of 20 give false.
            updateUi = if (lastPromptDate == null) { // first run
                true
            } else if (visitCount <= 2 && minDiffBetweenDays >= 7) { // second display
                true
            } else visitCount > 2 && minDiffBetweenDays >= 30 // 3rd or n-th display
        }
        // Always posted, so a false result hides a snackbar that is already shown.
        promptState.value = updateUi
    }

    fun getLoggedInState(): LiveData<Boolean> = loggedInState
    fun getPromptState(): LiveData<Boolean> = promptState

    val isPromptSuppressed: Boolean
        get() = storageSession.isLoggedIn()

    fun dismissPrompt() = storageSession.incrementDismissSignUpNumber()
    fun snoozePrompt() = storageSession.saveLastDismissSignUpDate()
    private val visitCount: Int
        get() = storageSession.getDismissSignUpNumber()
    private val lastPromptDate: Date?
        get() = storageSession.getLastDismissSignUpDate()
    private var sessionCount: Int
        get() {
            return storageSession.getNextRunAfterOnboard()
        }
        private set(value) {
            storageSession.saveNextRunAfterOnboard(value)
        }
}
