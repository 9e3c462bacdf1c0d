package app.profile.viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.StateViewModel
import app.data.profile.ProfileRepository

abstract class ProfileViewModel(protected val profileRepository: ProfileRepository): StateViewModel<ProfileViewModel.ProfileUpdateType>() {
    protected val items = MutableLiveData<ArrayList<ReminderListAdapter.ProfileMenuModel>>()
    protected val selectedIndex = MutableLiveData<Int>()

    /**
     * Out-of-range indexes and a null list are ignored; selectedIndex only changes when an item
     * was updated.
     */
    protected fun setItemEnabled(i: Int, isEnabled: Boolean) {
        items.value?.let {
            if (it.size > i) {
                it[i].cellDefaultModel.setEnabled(isEnabled)
                // Mutates the item in place, so items itself emits nothing; observers learn of the
                // change through selectedIndex.
                selectedIndex.value = i
            }
        }
    }

    enum class ProfileUpdateType: StateViewModel.ViewModelState {
        CHANGE_BC,
        PERIOD_ONLY
    }
}
