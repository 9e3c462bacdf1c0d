/*
 * Backs the symptom calendar screen for one chosen date. It loads the keys already saved for that
 * date, then the feeling items with those entries checked, and publishes the list, tab, scroll,
 * click and save-button state through LiveData. Taps go through toggleSymptom into three shared
 * lists: alreadySelected holds the saved keys, pendingAdds the whole current selection (saved keys
 * plus new picks), and pendingRemovals the saved keys the user unchecked. save first starts any
 * double pill, removed implant or removed IUD action, then sends pendingAdds to the calendar
 * repository. The save state then moves from SAVING to SAVED, or to SAVE_INTERRUPTED when the
 * request fails or a missed pill, ring or patch entry was newly picked. setDate has to come first,
 * since it fills the lists and the item list that toggling and saving work on.
 */
package com.nortanix.android.planned.ui.home.calendar

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.repository.CalendarRepository
import app.symptoms.data.SymptomRepository
import app.spot.Callback
import app.ui.extensions.applyCompletableSchedulers
import app.ui.extensions.applySingleSchedulers
import app.base.StateViewModel
import garvitra.ui.CtaMissedType
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.analytics.SubmitActions
import com.nortanix.android.planned.model.view.calendar.EmojiType
import com.nortanix.android.planned.ui.home.calendar.CalendarAdapter.FeelingItem
import io.reactivex.Completable
import timber.log.Timber
import java.util.Date

/**
 * engageActionsEvent is called as a function with the pending keys on each save;
 * calendarRepository writes events and runs the special actions, and symptomRepository reads saved
 * events, feeling items and custom keys.
 */
class SymptomCalendarViewModel(
    private val engageActionsEvent: SymptomEngagementTracker,
    private val calendarRepository: CalendarRepository,
    private val symptomRepository: SymptomRepository
) : StateViewModel<SymptomCalendarViewModel.SaveState>() {

    private val selectedDate: MutableLiveData<Date> = MutableLiveData()
    /**
     * Passing null stores null and loads nothing, so the lists and items keep their old contents.
     */
    fun setDate(date: Date?) {
        // A recreated screen sets the same date again; its loaded list and unsaved picks stay.
        if (date != null && date == selectedDate.value) return
        selectedDate.value = date
        selectedDate.value?.let {
            alreadySelected.clear()
            pendingAdds.clear()
            pendingRemovals.clear()
            // Saved keys are gathered before loadSymptoms so it can check them. It also runs on
            // error, so the list still appears, with only the keys gathered before the failure
            // checked.
            val disposable = loadAlreadySelectedEmojis(it)
                .applyCompletableSchedulers()
                .subscribe({ loadSymptoms() }, { loadSymptoms() })
            addDisposable(disposable)
        }
    }

    /**
     * Feeling rows and section headers in display order; toggling changes items in place rather
     * than emitting a new list.
     */
    private val howAreYouFeelingLiveData: MutableLiveData<List<FeelingItem>> =
        MutableLiveData()

    /**
     * Full-list position of the row most recently toggled.
     */
    private val clickedPosition: MutableLiveData<Int> = MutableLiveData()

    /**
     * Index, counted within its own section, of an item unchecked because another item of that
     * section was picked.
     */
    private val scrollPosition: MutableLiveData<Int> = MutableLiveData()

    /**
     * Full-list position of the header chosen through selectTab.
     */
    private val selectedTab: MutableLiveData<Int> = MutableLiveData()

    /**
     * View.VISIBLE or View.GONE for the save button, as computed by updateButtonVisibility.
     */
    private val buttonVisibility: MutableLiveData<Int> = MutableLiveData()

    /**
     * Keys saved for the date; only setDate and loading change it, never taps or saves.
     */
    private val alreadySelected = mutableListOf<String>()
    /**
     * Saved keys the user has unchecked; a key is added here only if it is also in
     * alreadySelected.
     */
    private val pendingRemovals = mutableListOf<String>()
    /**
     * The whole current selection, saved keys included, since loadSymptoms copies alreadySelected
     * in; a key counts as new only when it is here and not in alreadySelected.
     */
    private val pendingAdds = mutableListOf<String>()

    private fun isNewlyAdded(emojiString: String): Boolean {
        return !alreadySelected.contains(emojiString) && pendingAdds.contains(emojiString)
    }

    /**
     * Only these seven birth-control start entries count here, so a new ordinary symptom does not.
     */
    private fun hasNewEmojiSymptoms(): Boolean {
        return isNewlyAdded(EmojiType.NEW_PILL_PACK.emoji) ||
                isNewlyAdded(EmojiType.DOUBLE_PILL.emoji) ||
                isNewlyAdded(EmojiType.NEW_IMPLANT.emoji) ||
                isNewlyAdded(EmojiType.NEW_PATCH.emoji) ||
                isNewlyAdded(EmojiType.NEW_RING.emoji) ||
                isNewlyAdded(EmojiType.NEW_SHOT.emoji) ||
                isNewlyAdded(EmojiType.NEW_IUD.emoji)
    }

    private fun loadAlreadySelectedEmojis(date: Date): Completable {
        // Each event key is appended to alreadySelected as a side effect of the map when the
        // result arrives; ignoreElement then drops the mapped value.
        return symptomRepository.getAllEventsEmojiSpecificDate(date)
            .map { list ->
                list.map {
                    // setDate clears the lists first, so only this date's keys are gathered.
                    alreadySelected.add(it.event)
                }
            }
            .ignoreElement()
    }

    /**
     * Tab index of the header for a row's section, or -1 when no header has that kind.
     */
    private val headerPosition: MutableLiveData<Int> = MutableLiveData()

    /**
     * The index is counted among headers only, which makes it a tab index. It is -1 when no header
     * matches and null when no list is loaded.
     */
    private fun findHeaderPosition(kind: CalendarAdapter.ItemKind): Int? {
        return howAreYouFeelingLiveData.value?.filter { it.type == CalendarAdapter.ViewType.HEADER }
            ?.let {
                val match = it.firstOrNull { it.kind == kind }
                val position = it.indexOf(match)
                position
            }
    }

    /**
     * Set to MISSED_DEFAULT when a save finishes with a newly picked missed entry.
     */
    private val saveResultLiveData = MutableLiveData<CtaMissedType>()
    /**
     * Collects selection changes across taps until save reports it and starts a new one.
     */
    private var analyticsEvent = SubmitActions()

    fun refreshCustomSymptoms() {
        // Works on the list as it is at call time; the result replaces whatever the LiveData holds
        // when the keys arrive.
        val list = howAreYouFeelingLiveData.value ?: return

        addDisposable(
            symptomRepository.getCustomSymptomKeys()
                .applySingleSchedulers()
                .subscribe({ keys ->
                    val toRemove = mutableListOf<FeelingItem>()

                    list.filter { it.extra == EmojiSection.CUSTOM }
                        .forEach {
                            val k = it.symptom?.key ?: return@forEach
                            // A null key set removes nothing; only custom items whose key is
                            // missing from a non-null set are dropped.
                            if (keys?.contains(k) == false) {
                                toRemove.add(it)
                            }
                        }

                    val mutable = list.toMutableList()

                    toRemove.forEach { item ->
                        item.symptom?.key?.let { key ->
                            if (pendingAdds.contains(key) && !alreadySelected.contains(key)) {
                                pendingAdds.remove(key)
                            }
                        }
                        mutable.remove(item)
                    }

                    val hasMyEmojiHeader =
                        mutable.firstOrNull { it.kind == CalendarAdapter.ItemKind.MY_EMOJI }

                    // With no custom keys left, the first item of MY_EMOJI kind is removed as
                    // well.
                    if (keys?.isEmpty() == true && hasMyEmojiHeader != null) {
                        mutable.remove(hasMyEmojiHeader)
                    }

                    howAreYouFeelingLiveData.value = mutable
                    updateButtonVisibility()
                }, {
                    Timber.e(it, "Failed to refresh custom")
                })
        )
    }

    /**
     * Publishes the tab index of the header whose kind matches the row at i; nothing is published
     * for a row with no kind or when no list is loaded.
     */
    fun updateHeaderPosition(i: Int) {
        val list = howAreYouFeelingLiveData.value

        if (list != null && list.size > i) {
            val kind = list[i].kind

            if (kind != null) {
                findHeaderPosition(kind)?.let { headerPosition.value = it }
            }
        }
    }

    fun toggleSymptom(i: Int) {
        val list = howAreYouFeelingLiveData.value

        if (list != null && list.size > i) {
            val item = list[i]

            // Birth-control and period sections keep one pick each: another picked item of the
            // same section is unchecked before this one toggles, and its in-section index goes to
            // scrollPosition.
            if (item.extra == EmojiSection.BIRTH_CONTROL || item.extra == EmojiSection.PERIOD) {
                findPositionToDeselect(list, item)?.let { position ->
                    scrollPosition.value = position
                }
            }

            // The change is made on the shared item, so the list LiveData is not re-emitted;
            // clickedPosition tells the view which row changed.
            item.isChecked = !item.isChecked
            analyticsEvent.updateSelection(item.isChecked, item)
            clickedPosition.value = i

            setSymptomSelected(item.isChecked, item.symptom?.key)
            updateButtonVisibility()
        }
    }

    // Deselects another newly selected item of the same section and returns its position
    private fun findPositionToDeselect(
        list: List<FeelingItem>,
        selected: FeelingItem?
    ): Int? {
        // With nothing picked, there is nothing to uncheck.
        if (pendingAdds.isEmpty()) return null

        list.filter { it.extra == selected?.extra }
            .forEachIndexed { index, feeling ->

                val key = feeling.symptom?.key

                // An item with no key ends the scan with null, even if a later item would match.
                if (key == null) return null

                if (pendingAdds.contains(key) && key != selected?.symptom?.key) {
                    pendingAdds.remove(key)

                    // Unchecking a saved key this way also records it as a removal, so a swap
                    // still shows the save button.
                    if (alreadySelected.contains(key) && !pendingRemovals.contains(key)) {
                        pendingRemovals.add(key)
                    }

                    feeling.isChecked = false
                    // Only the first match is unchecked, and its index counts only items of this
                    // section.
                    return index
                }
            }

        return null
    }

    /**
     * Unchecking a saved key records its removal; unchecking a new pick just forgets it.
     */
    private fun markUnselected(key: String) {
        if (alreadySelected.contains(key) && !pendingRemovals.contains(key)) {
            pendingRemovals.add(key)
        }

        if (pendingAdds.contains(key)) {
            pendingAdds.remove(key)
        }
    }

    private fun setSymptomSelected(selected: Boolean, s: String?) {
        s ?: return

        if (selected) {
            addSelection(s)
        } else {
            markUnselected(s)
        }
    }

    /**
     * Re-checking cancels any pending removal, so unchecking and then re-checking a saved key
     * returns to the loaded state.
     */
    private fun addSelection(s: String) {
        if (!pendingAdds.contains(s)) {
            pendingAdds.add(s)
        }

        if (pendingRemovals.contains(s)) {
            pendingRemovals.remove(s)
        }
    }

    private fun updateButtonVisibility() {
        // pendingAdds starts equal to alreadySelected. For example, with saved {A,B}, tapping C
        // gives 3 against 2 and the button is visible, and untapping C gives 2 against 2 with no
        // removals, so it is hidden. Swapping A for C keeps 2 against 2 but leaves A in
        // pendingRemovals, so the button still shows.
        val visible = pendingAdds.size != alreadySelected.size || pendingRemovals.isNotEmpty()
        buttonVisibility.value = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Reverses findHeaderPosition: the tab index picks the nth header, and that header's full-list
     * position is published. An index outside the headers is logged and ignored.
     */
    fun selectTab(index: Int?) {
        try {
            index?.let {
                val list = howAreYouFeelingLiveData.value
                list?.let {

                    val header = it.filter { it.type == CalendarAdapter.ViewType.HEADER }[index]
                    val position = list.indexOf(header)
                    selectedTab.value = position
                }
            }
        } catch (e: IndexOutOfBoundsException) {
            Timber.e(e, "Failed to select tab")
        }
    }

    /**
     * Needs alreadySelected filled first: each saved key is copied into pendingAdds, and every
     * item with that key is checked before the list is published.
     */
    private fun loadSymptoms() {
        selectedDate.value?.let {
            val disposable = symptomRepository.getSymptomEmojis(it)
                .applySingleSchedulers()
                .subscribe({ list ->
                    alreadySelected.forEach {
                        pendingAdds.add(it)
                        list?.filter { s -> it == s.symptom?.key }
                            ?.forEach { s -> s.isChecked = true }
                    }

                    howAreYouFeelingLiveData.value = list
                }, {
                    Timber.e(it, "Failed to get emoji data")
                })

            addDisposable(disposable)
        }
    }

    enum class SaveState : StateViewModel.ViewModelState {
        SAVED, SAVING, SAVE_INTERRUPTED
    }

    /**
     * True when a removed-implant or removed-IUD entry is picked and was not saved before.
     */
    fun hasRemovedImplantOrIud(): Boolean {
        return isNewlyAdded(EmojiType.REMOVED_IMPLANT.emoji) ||
                isNewlyAdded(EmojiType.REMOVED_IUD.emoji)
    }

    /**
     * Checks missed pill, then no ring, then no patch, and acts on the first new one only. With
     * remove true, that single key leaves pendingAdds, so when two missed entries are new, a
     * second call finds the other.
     */
    private fun handleMissedEmojis(remove: Boolean): Boolean {
        when {
            isNewlyAdded(EmojiType.MISSED_PILL.emoji) -> {
                if (remove) {
                    pendingAdds.remove(EmojiType.MISSED_PILL.emoji)
                }
                return true
            }

            isNewlyAdded(EmojiType.NO_RING.emoji) -> {
                if (remove) {
                    pendingAdds.remove(EmojiType.NO_RING.emoji)
                }
                return true
            }

            isNewlyAdded(EmojiType.NO_PATCH.emoji) -> {
                if (remove) {
                    pendingAdds.remove(EmojiType.NO_PATCH.emoji)
                }
                return true
            }
        }

        return false
    }

    private fun hasMissedEmojis(): Boolean {
        return handleMissedEmojis(false)
    }

    /**
     * True only for new picks of the birth-control start entries or missed entries; removals and
     * new ordinary symptoms give false.
     */
    fun hasUnsavedChanges(): Boolean {
        return hasNewEmojiSymptoms() || hasMissedEmojis()
    }

    fun save() {
        // The tracker gets pendingAdds before processEmojiActions can take removed implant or IUD
        // keys out of it.
        engageActionsEvent(pendingAdds)
        analyticsEvent.updateDaysUntilPeriod(selectedDate.value ?: Date())
        AmplitudeTracker.instance.trackEvent(AnalyticsEvent.submitActions(analyticsEvent))
        // A fresh accumulator starts for the next taps whether or not this save succeeds.
        analyticsEvent = SubmitActions()

        updateState(SaveState.SAVING)
        saveEvents(object : Callback {
            override fun <T> accept(t: T) {
                // Runs only after a successful request. A new missed entry turns the result into
                // SAVE_INTERRUPTED with the MISSED_DEFAULT prompt, and dropping it from
                // pendingAdds stops it from interrupting the next save.
                if (handleMissedEmojis(true)) {
                    saveResultLiveData.value = CtaMissedType.MISSED_DEFAULT

                    updateState(SaveState.SAVE_INTERRUPTED)
                    return
                }

                updateState(SaveState.SAVED)
            }
        })
    }

    /**
     * processEmojiActions runs first because it may take a removed implant or IUD key out of
     * pendingAdds, and that key is then not passed to createSymptomEvents.
     */
    private fun saveEvents(callback: Callback) {
        try {
            selectedDate.value?.let { date ->

                processEmojiActions(date)

                val saveEvents =
                    calendarRepository.createSymptomEvents(date, pendingAdds).applyCompletableSchedulers()

                // Success calls the callback and error marks the save as interrupted, so the save
                // state always leaves SAVING once this request ends. If selectedDate is null, nothing is subscribed and the
                // state stays SAVING.
                val disposable = saveEvents.subscribe({
                    callback.accept(true)
                }, {
                    Timber.e(it, "Failed to create symptom event by emoji type")

                    updateState(SaveState.SAVE_INTERRUPTED)
                })

                addDisposable(disposable)
            }
        } catch (e: Exception) {
            // An exception thrown before subscribing is only logged, so the state also stays
            // SAVING in that case.
            Timber.e(e, "Failed to save events")
        }
    }

    /**
     * At most one action runs, in the order double pill, removed implant, removed IUD. Each
     * request starts without being awaited, so it may finish before or after the events are
     * created, and its failure is only logged.
     */
    private fun processEmojiActions(date: Date) {
        if (isNewlyAdded(EmojiType.DOUBLE_PILL.emoji)) {
            addDisposable(
                calendarRepository.actionDoublePill(date)
                    .applyCompletableSchedulers()
                    .subscribe({}, {
                        Timber.e(it, "Failed to process double pill")
                    })
            )
        } else if (isNewlyAdded(EmojiType.REMOVED_IMPLANT.emoji)) {
            pendingAdds.remove(EmojiType.REMOVED_IMPLANT.emoji)
            addDisposable(
                calendarRepository.becomePeriodOnly(date)
                    .applyCompletableSchedulers()
                    .subscribe({}, {
                        Timber.e(it, "Failed to process removed implant")
                    })
            )
        } else if (isNewlyAdded(EmojiType.REMOVED_IUD.emoji)) {
            pendingAdds.remove(EmojiType.REMOVED_IUD.emoji)
            addDisposable(
                calendarRepository.becomePeriodOnly(date)
                    .applyCompletableSchedulers()
                    .subscribe({}, {
                        Timber.e(it, "Failed to process removed iud")
                    })
            )
        }
    }

    /**
     * These getters hand out the mutable LiveData itself, so the view can also write to it; only
     * the save result is exposed read-only.
     */
    fun getHeaderPositionLiveData(): MutableLiveData<Int> {
        return headerPosition
    }

    fun getHowAreYouFeelingLiveData(): MutableLiveData<List<FeelingItem>> {
        return howAreYouFeelingLiveData
    }

    fun getSaveStateLiveData(): LiveData<CtaMissedType> {
        return saveResultLiveData
    }

    fun getTabLiveData(): MutableLiveData<Int> {
        return selectedTab
    }

    fun getDateLiveData(): MutableLiveData<Date> {
        return selectedDate
    }

    fun getClickedPositionLiveData(): MutableLiveData<Int> {
        return clickedPosition
    }

    fun getScrollPositionLiveData(): MutableLiveData<Int> {
        return scrollPosition
    }

    fun getButtonVisibilityLiveData(): MutableLiveData<Int> {
        return buttonVisibility
    }

    /**
     * False until updateButtonVisibility has set a value at least once.
     */
    fun isButtonVisible(): Boolean {
        return buttonVisibility.value?.let {
            return@let it == View.VISIBLE
        } ?: false
    }
}
