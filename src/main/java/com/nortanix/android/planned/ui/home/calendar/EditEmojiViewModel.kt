/*
 * Keeps the list of custom symptom emojis that can be hidden. reset points the LiveData at this
 * view model's own list and reloads it from the repository; hideCustomEmoji marks one emoji hidden
 * and then reloads. The list is changed in place rather than reassigned, so observers learn of
 * changes only through the UPDATE state. reset must run before any reload has an effect, because
 * loading does nothing while the LiveData holds no list.
 */
package com.nortanix.android.planned.ui.home.calendar

import androidx.lifecycle.MutableLiveData
import app.base.StateViewModel
import app.symptoms.data.SymptomRepository
import app.ui.extensions.async
import timber.log.Timber

class EditEmojiViewModel(private val symptomRepository: SymptomRepository) : StateViewModel<EditEmojiViewModel.Status>() {
    enum class Status : StateViewModel.ViewModelState {
        UPDATE
    }

    val listEmojisLiveData = MutableLiveData<ArrayList<CalendarAdapter.FeelingItem>>()
    private val customEmojis = ArrayList<CalendarAdapter.FeelingItem>()

    /**
     * Clears and refills the current LiveData list in place without assigning a new value. When
     * that value is null, nothing is loaded.
     */
    private fun loadCustomEmojisFromDataBase() {
        listEmojisLiveData.value?.clear()

        // load custom symptom emojis
        val disposable = symptomRepository.getCustomSymptomEmojis()
            .async()
            .subscribe({
                // Results arrive asynchronously, after the clear above has already run. A null
                // result adds nothing.
                listEmojisLiveData.value?.addAll(it.orEmpty())
                setState(Status.UPDATE)
            }, {
                Timber.e(it, "Failed to get custom symptom")
            })
        addDisposable(disposable)
    }

    fun hideCustomEmoji(item: CalendarAdapter.FeelingItem) {
        // Items without a symptom key are ignored.
        val key = item.symptom?.key ?: return
        // A single-entry map of key to false marks only this emoji as hidden.
        val disposable = symptomRepository.updateCustomEmojiStatus(hashMapOf(key to false))
            .async()
            .subscribe({
                loadCustomEmojisFromDataBase()
                // UPDATE is set here right after the reload starts and again when the reload's
                // results arrive, so observers may redraw twice.
                setState(Status.UPDATE)
            }, {

            })
        addDisposable(disposable)
    }

    fun reset() {
        // The LiveData now holds customEmojis itself, so the reload below fills that same list.
        listEmojisLiveData.value = customEmojis
        loadCustomEmojisFromDataBase()
    }
}
