/*
 * Reads the stored pill and turns it into up to four summary rows, for kind, pack counts, schedule
 * and today's place in the pack, skipping any row whose text is null. The rows go out through
 * cellOptions as plain CellOptionView items with no action flags, and onNextClicked sends the flow
 * to PillReminderTimeFragment.
 */
package com.nortanix.android.planned.ui.onboarding.pillpack

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import com.nortanix.android.planned.model.onboarding.Pill
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.spotontracker.R

/**
 * Sums up the pill answers of the onboarding: the pill type, the pack, its schedule and where in
 * the pack today falls.
 */
class PillPackSummaryViewModel(
    onboardingRepository: OnboardingRepository,
    resourceProvider: ResourceProvider
) : FentaViaViewModel(onboardingRepository, resourceProvider) {

    fun loadSummary() {
        val pill = onboardingRepository.getPill()
        // listOfNotNull drops rows that have no text, so a pill with no activePills and no today
        // answer yields only the kind and schedule rows.
        mutableCellOptions.value = listOfNotNull(
            stringUtils.getStringById(pill.kindStringRes),
            pill.activePills?.let {
                // A null placeboInPack is shown as 0 placebos.
                stringUtils.getStringWithValues(R.string.my_birth_control_pill_and_placebos, it, pill.placeboInPack ?: 0)
            },
            scheduleText(pill),
            todayText(pill)
        ).map { CellOptionView(it) }
    }

    /**
     * A progestin pack has no break, so no schedule row is shown for it.
     */
    private fun scheduleText(pill: Pill): String? {
        val placebo = pill.placebo
        val breakDetails = pill.breakDetails
        return when {
            pill.isProgestin() -> null
            // Continuous is checked before custom, so a continuous placebo or break answer shows
            // the skip row whatever its frequency; placebo answers are checked before break
            // answers.
            placebo?.isContinuous() == true || breakDetails?.isContinuous == true ->
                stringUtils.getStringById(R.string.my_birth_control_pill_skip_placebos)
            placebo?.isCustom() == true ->
                stringUtils.getStringWithParam(R.string.my_birth_control_pill_take_placebos_every, placebo.often ?: 0)
            breakDetails?.isCustom == true ->
                stringUtils.getStringWithParam(R.string.my_birth_control_pill_take_break_every, breakDetails.often ?: 0)
            breakDetails?.isNoContinuous == true ->
                stringUtils.getStringById(R.string.my_birth_control_pill_montly_break)
            else -> null
        }
    }

    /**
     * Today is either a week and day of the pack or, for someone in the break, a day of the break.
     */
    private fun todayText(pill: Pill): String? {
        val week = pill.pillToday?.week
        val day = pill.pillToday?.day
        // Both week and day must be set; with only one of them, the break day is used instead.
        if (week != null && day != null) {
            return stringUtils.getStringWithValues(R.string.week_x_pill_y, week, day)
        }
        // Null when there is no break day either, so the row is dropped.
        return pill.breakDetails?.day?.let {
            stringUtils.getStringWithParam(R.string.onboarding_break_week_day_x, it)
        }
    }

    fun onNextClicked() {
        mutableActivityTarget.value = PillReminderTimeFragment::class.java
    }
}
