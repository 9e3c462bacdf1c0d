/*
 * Asks which week and day of the current pack the user is on, using two cells told apart by
 * actionFlagNumber, 0 for week and 1 for day. applySelection writes a value and label into a cell
 * and re-posts the list. It also recomputes mutablePeriodQuestionFlag, which is true only once
 * both cells hold values. maxActiveDays and weekCount give the allowed ranges, shortening the last
 * week when the placebo setup disagrees with the current pack. validateSelection posts a message
 * id. savePill stores the choice as pillToday and moves on to PillSummaryScreen.
 */
package com.nortanix.android.planned.ui.onboarding.pillpack

import androidx.lifecycle.MutableLiveData
import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import com.nortanix.android.planned.model.onboarding.Pill
import com.nortanix.android.planned.model.onboarding.PillToday
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.spotontracker.R
import java.util.Calendar
import java.util.Date
import kotlin.math.ceil

open class PillWeekDayViewModel(
    repository: OnboardingRepository,
    stringUtils: ResourceProvider
) : FentaViaViewModel(repository, stringUtils) {

    /**
     * Read once at construction; every check below uses this snapshot.
     */
    private var pill = repository.getPill()
    /**
     * Holds a string resource id, or 0 for no message.
     */
    private val message: MutableLiveData<Int> = MutableLiveData()

    // --- Validation helpers ---

    private fun isPlaceboDayMismatch(): Boolean {
        // A mismatch requires all three: a custom pill, placebo taken, and a current pack number
        // different from placebo.often.
        return pill.isCustom()
            && pill.takePlacebo()
            && pill.packAreYouNow != pill.placebo?.often
    }

    private fun isPlaceboCountShort(): Boolean {
        // A null placebo count is treated as not short.
        return pill.placeboInPack?.let { it < 7 } ?: false
    }

    private fun isPlaceboCountFull(): Boolean {
        return pill.placeboInPack == 7
    }

    private fun navigateToNext() {
        mutableActivityTarget.value = PillSummaryScreen::class.java
    }

    private fun updateCanContinue() {
        // Counts cells that hold a value. With the two cells from loadOptions, more than 1 means
        // both week and day are chosen, e.g. week set and day null gives 1, so false.
        mutablePeriodQuestionFlag.value = (
            mutableCellOptions.value
                ?.filter { it.valueInt != null }
                ?.size
                ?: 0
            ) > 1
    }

    private fun selectTodayCells() {
        // Prefill happens only when week and day are both stored. Otherwise the cells keep their
        // placeholder labels.
        val today = pill.pillToday ?: return
        val week = today.week ?: return
        val day = today.day ?: return

        applySelection(week, 0)
        applySelection(day, 1)
    }

    private fun isCurrentPackLast(): Boolean {
        // Compares the selected week with the total week count, so a null selection is never the
        // last week.
        return weekCount == selectedWeek
    }

    private fun clearSelectedWeek() {
        val weekCell = mutableCellOptions.value
            ?.find { it.actionFlagNumber == 1 }
            ?: return

        weekCell.valueInt = null
        weekCell.text = stringUtils.getStringById(R.string.select_day)
        // The cell was changed in place, so the same list is re-posted to notify observers.
        mutableCellOptions.value = mutableCellOptions.value
        updateCanContinue()
    }

    // --- Option loading ---

    fun loadOptions() {
        // The two cells are told apart by the last argument, 0 for week and 1 for day, which every
        // lookup here reads as actionFlagNumber.
        val cells = mutableListOf(
            CellOptionView(
                stringUtils.getStringById(R.string.select_week),
                null,
                null,
                true,
                null,
                0
            ),
            CellOptionView(
                stringUtils.getStringById(R.string.select_day),
                null,
                null,
                true,
                null,
                1
            )
        )

        mutableCellOptions.value = cells
        // Runs before the prefill so the flag starts false. The prefill must come after the cells
        // are posted, because applySelection edits the posted list.
        updateCanContinue()
        selectTodayCells()
    }

    // --- Labels ---

    private fun formatCellLabel(flagNumber: Int, value: Int): String {
        // Any flag other than 0 gets the day label.
        return if (flagNumber == 0) {
            stringUtils.getStringWithParam(R.string.week_param, value)
        } else {
            stringUtils.getStringWithParam(R.string.day_param, value)
        }
    }

    // === Computed properties ===

    val maxActiveDays: Int
        get() = if (isPlaceboDayMismatch() && isPlaceboCountShort() && isCurrentPackLast()) {
            // Example: placeboInPack 4 on the last week of a mismatched pack leaves 7 - 4 = 3
            // selectable days. Otherwise a full 7 is allowed.
            7 - (pill.placeboInPack ?: 0)
        } else {
            7
        }

    val weekCount: Int
        get() {
            val pillInPack = pill.pillInPack ?: 0
            // Rounds up partial weeks: 21 pills give 3 weeks, and 24 give ceil(3.43) = 4. A null
            // pill count gives 0.
            val base = ceil(pillInPack / 7f).toInt()
            // A full placebo week on a mismatched pack removes one week, e.g. 28 pills give 4 - 1
            // = 3.
            return if (isPlaceboDayMismatch() && isPlaceboCountFull()) base - 1 else base
        }

    val selectedWeek: Int?
        get() = mutableCellOptions.value
            ?.find { it.actionFlagNumber == 0 }
            ?.valueInt

    val selectedDay: Int?
        get() = mutableCellOptions.value
            ?.find { it.actionFlagNumber == 1 }
            ?.valueInt

    val startDate: Date
        get() {
            val rawWeek = selectedWeek ?: 0
            val calendar = Calendar.getInstance()
            val weeksToGoBack = when {
                // Week 1 means the current week, so weeks are 1-based and go back week - 1. A null
                // or 0 week goes back none.
                rawWeek > 0 -> rawWeek - 1
                else -> rawWeek
            }

            // Example: week 3, day 2 moves the calendar back 2 * 7 + 2 = 16 days from now. A null
            // day counts as 0.
            calendar.add(Calendar.DAY_OF_YEAR, -((weeksToGoBack) * 7 + (selectedDay ?: 0)))
            return calendar.time
        }

    // === Messaging ===

    val messageLiveData: MutableLiveData<Int>
        get() = message

    // === Actions ===

    fun clearInvalidSelection() {
        // Only on the last week of a mismatched pack, and only when the day exceeds maxActiveDays,
        // e.g. day 5 with 3 active days.
        if (isPlaceboDayMismatch() && isCurrentPackLast() && isDaySelectionInvalid()) {
            clearSelectedWeek()
        }
    }

    fun savePill() {
        val week = selectedWeek
        val day = selectedDay

        val current = pill
        val updatedPill = Pill().apply {
            // Carried over from the snapshot; only pillToday is replaced.
            placebo = current.placebo
            id = current.id
            placeboInPack = current.placeboInPack
            pillInPack = current.pillInPack
            kind = current.kind
            breakDetails = current.breakDetails
            packAreYouNow = current.packAreYouNow
            name = current.name
            // Either part may be null if savePill is called before both cells are filled.
            pillToday = PillToday(week, day)
        }

        onboardingRepository.savePill(updatedPill)
        navigateToNext()
    }

    fun applySelection(value: Int, type: Int) {
        mutableCellOptions.value
            ?.filter { it.actionFlagNumber == type }
            ?.forEach {
                it.valueInt = value
                it.text = formatCellLabel(type, value)
            }

        mutableCellOptions.value = mutableCellOptions.value
        // Re-posts the mutated list so observers redraw, then recomputes whether the user can
        // continue.
        updateCanContinue()
    }

    private fun isDaySelectionInvalid(): Boolean {
        // A missing day is never treated as invalid.
        return (selectedDay ?: return false) > maxActiveDays
    }

    fun validateSelection() {
        val week = selectedWeek
        val day = selectedDay

        // Posting 0 clears any earlier message when the selection is incomplete.
        if (week == null || day == null) {
            message.value = 0
            return
        }

        message.value = when {
            // Checked in this order, so a cell matching both tests reports the active-pill
            // message.
            pill.isActivePill(week, day) -> R.string.onboarding_this_should_be_an_active_pill
            pill.isPlaceboPill(week, day) -> R.string.onboarding_this_should_be_an_placebo_pill
            else -> 0
        }
    }
}
