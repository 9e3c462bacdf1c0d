/*
 * Runs the data load that follows login. On creation it clears the onboarding and calendar tables,
 * downloads account data and refreshes future events, in that order, and reports SUCCESS or ERROR
 * through StateViewModel state. A JSON parse failure is sent to errorLiveData as a message. Any
 * other failure claims the account and reruns the whole chain, up to a retry limit, after which
 * onboarding data is reset and ERROR is set.
 */
package com.nortanix.android.planned.ui.login

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonParseException
import app.fentavia.FutureEventsRefresher
import app.data.onboarding.OnboardingRepository
import app.ui.extensions.async
import app.base.StateViewModel
import app.util.async.invoke
import com.nortanix.android.planned.user.SendFentaViaMethodToAnalytics

class LoginViewModel(
    private val onBoardingRepository: OnboardingRepository,
    private val sendFentaViaMethodToAnalytics: SendFentaViaMethodToAnalytics,
    private val fentaViaFutureEventsRefresher: FutureEventsRefresher,
) : StateViewModel<LoginViewModel.State>() {

    enum class State : StateViewModel.ViewModelState { SUCCESS, ERROR }

    /**
     * Counts generic failures across reruns of getAllData; nothing in this class sets it back to
     * zero.
     */
    private var retryCount = 0

    init {
        getAllData()
    }

    val errorLiveData = MutableLiveData<String>()

    private val maxRetries = 3

    private fun getAllData() {

        val operations = onBoardingRepository.clearOnboardingAndCalendarTables()
            .andThen(onBoardingRepository.downloadAccountData())
            .andThen(fentaViaFutureEventsRefresher.refresh())
        addDisposable(operations.async()
            .subscribe({ onUserDataLoaded() }) { onUserDataError(it) })
    }

    private fun onUserDataLoaded() {
        onBoardingRepository.scheduleDailyJob()
        setState(State.SUCCESS)
        sendFentaViaMethodToAnalytics()
    }

    private fun onUserDataError(e: Throwable?) {
        when (e) {
            is JsonParseException -> errorLiveData.value = e.message
            else -> handleError()
        }
    }

    private fun handleError() {
        // Pre-increment: the first generic failure makes the count 1 and the second makes it 2,
        // both below 3, so claimAccount runs at most twice; the third failure reaches errorOut.
        if (++retryCount < maxRetries) {
            addDisposable(onBoardingRepository.claimAccount()!!
                .async()
                .subscribe({ onClaimSuccess(it) }) { onClaimError(it) })
        } else {
            errorOut()
        }
    }

    private fun onClaimSuccess(claimData: Any?) {
        getAllData()
    }

    private fun onClaimError(error: Throwable?) {
        errorOut()
    }

    /**
     * ERROR is set whether the reset succeeds or fails.
     */
    private fun errorOut() {
        addDisposable(onBoardingRepository.resetOnboardingData()
            .async()
            .subscribe({ onClearCacheFailed() }) { onClearCacheError(it) })
    }

    private fun onClearCacheFailed() {
        setState(State.ERROR)
    }

    private fun onClearCacheError(error: Throwable?) {
        setState(State.ERROR)
    }
}
