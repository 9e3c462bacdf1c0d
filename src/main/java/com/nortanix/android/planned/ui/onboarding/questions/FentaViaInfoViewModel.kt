/*
 * Supplies the Yes/No answers for the information-interest question. The chosen answer is written
 * into the stored General record, and PeriodPredictabilityFragment is then published as the next
 * screen.
 */
package com.nortanix.android.planned.ui.onboarding.questions

import com.nortanix.android.planned.model.onboarding.General
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.nortanix.android.planned.ui.onboarding.periodlength.PeriodPredictabilityFragment
import com.spotontracker.R
import app.analytics.events.OnboardingEvent
import app.analytics.events.TrackingProperty
import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider

class FentaViaInfoViewModel constructor(repository: OnboardingRepository, stringUtils: ResourceProvider): FentaViaViewModel(repository, stringUtils) {

    fun populateOptions() {
        val cellOptions: MutableList<CellOptionView> = ArrayList()
        // Yes and No differ only in label, emoji and the seventh argument (true versus false).
        // onOptionSelected gets a Boolean for the tapped index through getOptionBoolFlag.
        cellOptions.add(CellOptionView(stringUtils.getStringById(R.string.yes), null, "✅", false, null, null, true, null))
        cellOptions.add(CellOptionView(stringUtils.getStringById(R.string.no), null, "❌", false, null, null, false, null))
        mutableCellOptions.setValue(cellOptions)
    }

    fun onOptionSelected(selectedIndex: Int) {
        val interest = getOptionBoolFlag(selectedIndex)
        // If the flag is null, nothing is saved, no target is published and no event is logged.
        if (interest != null) {
            val oldGeneral = onboardingRepository.getGeneral()
            // A new General is built, and only currentMethod and adviceAvoidPregnancy are copied
            // from the freshly read record. interestInfoFentaVia takes the new answer.
            val newGeneral = General()
            newGeneral.currentMethod = oldGeneral.currentMethod
            newGeneral.adviceAvoidPregnancy = oldGeneral.adviceAvoidPregnancy
            newGeneral.interestInfoFentaVia = interest
            onboardingRepository.saveGeneral(newGeneral)
            mutableActivityTarget.setValue(PeriodPredictabilityFragment::class.java)
            logOnboardingEvent(OnboardingEvent.BIRTH_CONTROL_INFO_VIEWED, TrackingProperty.INFO_SELECTED, interest)
        }
    }
}
