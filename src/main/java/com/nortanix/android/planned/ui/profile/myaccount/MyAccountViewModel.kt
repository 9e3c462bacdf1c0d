/*
 * Decides whether the account screen shows a signed-in email or the anonymous state. loadState is
 * passed as the doOnActive callback of the backing LiveData, so loading is tied to that LiveData
 * gaining observers rather than to construction. The repository's logged-in flag picks either an
 * email lookup or a fixed Anonymous value, and the result is written to the backing LiveData that
 * state reads from.
 */
package com.nortanix.android.planned.ui.profile.myaccount

import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import app.base.DisposableViewModel
import app.data.profile.ProfileRepository
import app.livedata.CallbackLiveData
import app.ui.extensions.async
import io.reactivex.Single

class MyAccountViewModel(
    private val profileRepository: ProfileRepository
) : DisposableViewModel() {

    private val _state = CallbackLiveData<MyAccountState>(doOnActive = { loadState() })

    /**
     * distinctUntilChanged drops repeated equal states; because Account is a data class, an
     * unchanged email does not rebuild the layout.
     */
    val state: LiveData<MyAccountState>
        get() = _state.distinctUntilChanged()

    /**
     * If the logged-in check or the email lookup fails, the empty error handler leaves the
     * previous state in place.
     */
    private fun loadState() {
        addDisposable(
            profileRepository.hasUserLogged()
                .flatMap { loggedIn -> getAccountState(loggedIn) }
                .async()
                .subscribe({ _state.value = it }, {})
        )
    }

    private fun getAccountState(loggedIn: Boolean): Single<out MyAccountState> {
        return if (loggedIn) {
            // Each emitted email is wrapped in an Account through the constructor reference.
            profileRepository.getEmailUserLogged().map(MyAccountState::Account)
        } else {
            Single.just(MyAccountState.Anonymous)
        }
    }
}
