/*
 * Supplies the period screen's menu rows by reusing the base profile view model's state. Rows come
 * from the repository's period menu list and are written into the inherited items LiveData. Switch
 * changes only pass the cell id and checked flag to the inherited setItemEnabled.
 */
package com.nortanix.android.planned.ui.profile.period

import androidx.lifecycle.MutableLiveData
import app.profile.viewmodel.ProfileViewModel
import app.profile.viewmodel.ReminderListAdapter
import app.ui.extensions.async
import com.nortanix.android.planned.model.reminder.ReminderType
import app.data.profile.ProfileRepository
import timber.log.Timber

class PeriodViewModel(
    profileRepository: ProfileRepository
) : ProfileViewModel(profileRepository) {

    /**
     * Aliases the inherited items and selectedIndex LiveData under names used by the period
     * screen.
     */
    val periodsLiveData:
            MutableLiveData<ArrayList<ReminderListAdapter.ProfileMenuModel>>
        get() = items

    val alertLiveData: MutableLiveData<Int>
        get() = selectedIndex

    /**
     * The result is copied into a new ArrayList to match the LiveData's type. A failed load is
     * logged and leaves the current list unchanged.
     */
    override fun loadPeriods() {
        addDisposable(
            profileRepository
                .getListMenuPeriods()
                .async()
                .subscribe(
                    { results ->
                        items.value = ArrayList(results)
                    },
                    { error ->
                        Timber.e(error, "Failed to get period list")
                    }
                )
        )
    }

    override fun updateReminder(
        position: Int,
        reminderType: ReminderType?,
        cellId: Int,
        isChecked: Boolean
    ) {
        // position and reminderType are ignored here, so only the cell id and checked flag reach
        // the base class.
        setItemEnabled(cellId, isChecked)
    }
}
