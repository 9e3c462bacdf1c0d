/*
 * Holds the two pill-count rows for the pill-pack screen and keeps their values, their labels, the
 * Next-enabled flag and the placebo-picker state in step. loadOptions must run first: it publishes
 * the rows, then refills them from the Pill that was read when this view model was built. Each
 * selection writes the value into the matching row's valueInt, rebuilds that row's text and
 * re-emits the list. savePillCounts later reads both values back from the rows, stores a new Pill
 * and posts the next screen to activityTarget.
 */
package com.nortanix.android.planned.ui.onboarding.pillpack

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import com.nortanix.android.planned.model.onboarding.Pill
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.spotontracker.R

open class PillCountViewModel(
    repository: OnboardingRepository,
    stringUtils: ResourceProvider
) : FentaViaViewModel(repository, stringUtils) {
    /**
     * These are the labels handed to the total-count picker; the chosen label is parsed back to an
     * Int, so every entry must be numeric.
     */
    private val pillCountValues = arrayOf("21", "28", "91")
    /**
     * The Pill is read once at construction, so restoreSavedCounts shows what was stored at that
     * point, not any later save.
     */
    private val pill = onboardingRepository.getPill()
    fun loadOptions() {
        val options = mutableListOf<CellOptionView>()

        // actionFlagNumber 1 and 2 are the keys that every setter and savePillCounts use to find
        // these rows.
        options.add(
            CellOptionView(
                stringUtils.getStringById(R.string.total_number_of_pills),
                arrow = true,
                actionFlagNumber = 1
            )
        )
        options.add(
            CellOptionView(
                stringUtils.getStringById(R.string.number_of_placebos),
                arrow = true,
                actionFlagNumber = 2
            )
        )

        mutableCellOptions.value = options

        restoreSavedCounts()
        updateNextEnabled()
    }

    fun onPillCountSelected(selectedIndex: Int) {
        // Dialog positions map to pillCountValues shifted by one; anything past the list falls back to 28.
        val selectedValue = if (pillCountValues.size > selectedIndex - 1)
            pillCountValues[selectedIndex - 1].toInt() else Pill.PILL_28
        setTotalPills(selectedValue)

        // Example: choosing 21 blocks the placebo picker and sets placebos to 0; 91 blocks it and
        // sets 7; 28 reopens the picker and keeps any earlier placebo value.
        when (selectedValue) {
            Pill.PILL_21 -> {
                updateState(FentaViaViewModel.OnboardingAction.DISABLE_PILL_PLACEBO_SELECTION)
                setPlaceboPills(0)
            }

            Pill.PILL_91 -> {
                updateState(FentaViaViewModel.OnboardingAction.DISABLE_PILL_PLACEBO_SELECTION)
                setPlaceboPills(7)
            }

            else -> {
                updateState(FentaViaViewModel.OnboardingAction.ENABLE_PILL_PLACEBO_SELECTION)
            }
        }
    }

    fun onPlaceboCountSelected(selectedIndex: Int) {
        setPlaceboPills(selectedIndex)
    }

    fun restoreSavedCounts() {
        pill.pillInPack?.let {
            setTotalPills(it)
        }
        pill.placeboInPack?.let {
            setPlaceboPills(it)
        }
    }

    fun savePillCounts() {
        // If either row has no value yet, nothing is saved and no navigation happens.
        val totalPills = mutableCellOptions.value?.find { it.actionFlagNumber == 1 }?.valueInt ?: return
        val placeboPills = mutableCellOptions.value?.find { it.actionFlagNumber == 2 }?.valueInt ?: return

        onboardingRepository.savePill(Pill().apply {
            pillInPack = totalPills
            placeboInPack = placeboPills
        })

        navigateAfterCounts(totalPills, placeboPills)
    }

    fun getPillCountOptions(): Array<String> = pillCountValues

    private fun setTotalPills(value: Int) {
        // Until loadOptions has run, the list is null and this setter changes nothing.
        mutableCellOptions.value?.filter { cellOption ->
            cellOption.actionFlagNumber == 1
        }?.forEach { cellOption ->
            cellOption.valueInt = value
            cellOption.text = stringUtils.getStringWithParam(R.string.param_total_pills, value)
        }
        // The cells are changed in place, so the same list is assigned again to notify observers.
        mutableCellOptions.value = mutableCellOptions.value

        updateNextEnabled()
    }

    private fun setPlaceboPills(value: Int) {
        mutableCellOptions.value?.filter { cellOption ->
            cellOption.actionFlagNumber == 2
        }?.forEach { cellOption ->
            cellOption.valueInt = value
            cellOption.text = stringUtils.getStringWithParam(R.string.param_placebo_pills, value)
        }
        mutableCellOptions.value = mutableCellOptions.value

        updateNextEnabled()
    }

    private fun updateNextEnabled() {
        val filled = mutableCellOptions.value
            ?.filter { it.valueInt != null }
        // Both rows must hold a value. With only the total set, one of the two rows is filled, and
        // 1 > 1 is false.
        val isValid = filled != null && filled.size > 1
        mutablePeriodQuestionFlag.value = isValid
    }

    private fun navigateAfterCounts(pillCount: Int, placeboCount: Int) {
        // Example: 28 pills with 0 placebos goes to NoPlaceboScreen; 21 with any placebo count
        // goes to BreakPeriodFragment; 28 with 7, or 91 with 7, goes to PlaceboScreen.
        when {
            pillCount == Pill.PILL_28 && placeboCount == 0 -> pushScreen(NoPlaceboScreen::class.java)
            pillCount == Pill.PILL_21 -> pushScreen(BreakPeriodFragment::class.java)
            else -> pushScreen(PlaceboScreen::class.java)
        }
    }

    private fun pushScreen(fragmentClass: Class<*>) {
        mutableActivityTarget.value = fragmentClass
    }
}
