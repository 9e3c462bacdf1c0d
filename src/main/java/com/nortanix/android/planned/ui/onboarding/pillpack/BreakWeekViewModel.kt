/*
 * Records the chosen break day on the stored pill, then signals the UI to open the pill summary
 * screen. saveBreakDay reads the current pill from the repository, builds a new Pill with its
 * fields and a fresh BreakDetails whose day is the argument, saves it, and sets the navigation
 * LiveData that callers observe through getNavigationTarget.
 */
package com.nortanix.android.planned.ui.onboarding.pillpack

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.onboarding.OnboardingRepository
import com.nortanix.android.planned.model.onboarding.BreakDetails
import com.nortanix.android.planned.model.onboarding.Pill

class BreakWeekViewModel(
    private val repository: OnboardingRepository
) : ViewModel() {

    /**
     * Holds the next screen's class. It is exposed only as read-only LiveData.
     */
    private val navigationTarget = MutableLiveData<Class<*>>()

    private fun navigateToSummary() {
        navigationTarget.value = PillSummaryScreen::class.java
    }

    fun getNavigationTarget(): LiveData<Class<*>> = navigationTarget

    /**
     * takeIt, currentlyOn and often are carried over from the old break details, or become null
     * when the stored pill had none. Only day takes the new value.
     */
    fun saveBreakDay(day: Int) {
        val pill = repository.getPill()
        val newPill = Pill()
        newPill.placeboInPack = pill.placeboInPack
        newPill.pillInPack = pill.pillInPack
        newPill.id = pill.id
        newPill.kind = pill.kind
        newPill.placebo = pill.placebo
        newPill.name = pill.name
        newPill.breakDetails = BreakDetails().apply {
            takeIt = pill.breakDetails?.takeIt
            currentlyOn = pill.breakDetails?.currentlyOn
            this.day = day
            often = pill.breakDetails?.often
        }
        // The save runs before navigateToSummary, so the repository has been asked to store the
        // pill before observers see the target.
        repository.savePill(newPill)
        navigateToSummary()
    }
}
