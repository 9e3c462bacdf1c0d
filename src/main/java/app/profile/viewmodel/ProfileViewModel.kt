/*
 * Base view model for profile screens. It holds the menu rows and the index of the row last
 * toggled, while subclasses supply loaders and switch handlers. ProfileUpdateType is its state
 * type.
 */
package app.profile.viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.StateViewModel
import app.data.profile.ProfileRepository
import com.nortanix.android.planned.model.reminder.ReminderType

abstract class ProfileViewModel(protected val profileRepository: ProfileRepository): StateViewModel<ProfileViewModel.ProfileUpdateType>() {
    protected val items = MutableLiveData<ArrayList<ReminderListAdapter.ProfileMenuModel>>()
    protected val selectedIndex = MutableLiveData<Int>()

    /**
     * Out-of-range indexes are ignored: with three rows, 3 or -1 changes nothing. The row is
     * mutated in place, so items does not emit, and selectedIndex tells observers which row
     * changed. Nothing happens while items has no value.
     */
    protected fun setItemEnabled(i: Int, isEnabled: Boolean) {
        items.value?.let {
            if (i >= 0 && it.size > i) {
                it[i].model.setSwitchChecked(isEnabled)
                selectedIndex.value = i
            }
        }
    }

    /**
     * Each screen's view model overrides the loader and the switch handler its screen calls.
     */
    open fun loadPeriods() {}

    open fun loadReminders() {}

    open fun loadFentaViaList() {}

    open fun updateReminder(position: Int, reminderType: ReminderType?, cellId: Int, isChecked: Boolean) {}

    open fun onReminderChanged(position: Int, reminderType: ReminderType?, cellId: Int, isChecked: Boolean) {}

    enum class ProfileUpdateType: StateViewModel.ViewModelState {
        CHANGE_BC,
        PERIOD_ONLY
    }
}
