/*
 * Produces the profile header state by pairing the repository's login flag with the stored email
 * and mapping the pair to AnonymousUser or UserWithAccount, which reads the birth-control type
 * from storage at mapping time. The query is handed to CallbackLiveData as its callback and the
 * subscription is registered for disposal.
 */
package com.nortanix.android.planned.ui.profile.header

import androidx.lifecycle.LiveData
import app.storage.OnboardingRepository
import app.data.profile.ProfileRepository
import app.livedata.CallbackLiveData
import app.base.DisposableViewModel
import io.reactivex.rxkotlin.zipWith
import timber.log.Timber

class ProfileUserStateViewModel(
    private val profileRepository: ProfileRepository,
    private val storageInfoBc: OnboardingRepository
) : DisposableViewModel() {

    private val userState = CallbackLiveData<ProfileUserState> { observeUserState() }

    val userStateLiveData: LiveData<ProfileUserState> = userState

    private fun observeUserState() {
        val disposable = profileRepository.hasUserLogged()
            .zipWith(profileRepository.getEmailUserLogged())
            .map { (userLogged, email) ->
                when (userLogged) {
                    true -> ProfileUserState.UserWithAccount(email, storageInfoBc.getFentaViaType())
                    false -> ProfileUserState.AnonymousUser
                }
            }
            .subscribe(userState::setValue) { Timber.e(it, "Failed to evaluate user account state.") }
        addDisposable(disposable)
    }
}
