/*
 * Shows the active and placebo counts of the pill saved by the brand list, logs the brand details
 * when the user confirms, and routes on to the next pack question, or clears the pill and routes
 * to hand entry. The pill is read from the repository once, when the view model is built, so
 * subtitle, loadPillInfo and confirmPill all work on that same snapshot.
 */
package com.nortanix.android.planned.ui.onboarding.pillpack

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import app.analytics.events.OnboardingEvent
import app.analytics.events.TrackingProperty
import com.nortanix.android.planned.model.onboarding.Pill
import com.nortanix.android.planned.model.view.cell.PillInfoView
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.spotontracker.R

/**
 * Shows the pack of the brand picked on the brand list; the user confirms it or goes on to enter
 * the pack by hand.
 */
class PillPackIntroViewModel(
    onboardingRepository: OnboardingRepository,
    resourceProvider: ResourceProvider
) : FentaViaViewModel(onboardingRepository, resourceProvider) {

    /**
     * Read once: the brand screen saved the picked brand's pill before opening this one.
     */
    private val pill: Pill = onboardingRepository.getPill()
    /**
     * Stays unset until loadPillInfo runs.
     */
    private val mutablePillInfo = MutableLiveData<List<PillInfoView>>()

    val pillInfo: LiveData<List<PillInfoView>> get() = mutablePillInfo

    /** Brand name and pill type, e.g. "Yaz, Combination pill". */
    val subtitle: String
        get() = stringUtils.getFormattedString(
            R.string.onboarding_pill_info_subtitle,
            pill.name ?: "",
            stringUtils.getStringById(pill.kindStringRes)
        )

    /**
     * Missing counts are shown as 0 rather than leaving a row out, so the list always has two
     * rows.
     */
    fun loadPillInfo() {
        mutablePillInfo.value = listOf(
            PillInfoView(stringUtils.getStringById(R.string.onboarding_active_pills), pill.activePills ?: 0),
            PillInfoView(stringUtils.getStringById(R.string.onboarding_placebo_pills), pill.placeboInPack ?: 0)
        )
    }

    fun confirmPill() {
        // Four events under the same event name, one per property; the pill count logged is
        // pillInPack, while the screen shows activePills.
        logOnboardingEvent(OnboardingEvent.PILL_BRAND_VIEWED, TrackingProperty.PILL_BRAND, pill.name ?: "")
        logOnboardingEvent(OnboardingEvent.PILL_BRAND_VIEWED, TrackingProperty.PILL_PACK_NUM_OF_PILLS, pill.pillInPack ?: 0)
        logOnboardingEvent(OnboardingEvent.PILL_BRAND_VIEWED, TrackingProperty.PILL_PACK_NUM_OF_PLACEBOS, pill.placeboInPack ?: 0)
        logOnboardingEvent(OnboardingEvent.PILL_BRAND_VIEWED, TrackingProperty.PILL_PACK_FORMULA_TYPE, pill.kindString)

        // The same routing as a pack entered by hand: a progestin pack runs without breaks, a
        // 21-pill pack or one without placebos asks about the break, any other about the placebos.
        mutableActivityTarget.value = when {
            // Checked first, so a progestin pack goes to PillPackFragment even when it has 21
            // pills or no placebos. Example: a combination pack with pillInPack 28 and
            // placeboInPack null passes the first two checks and, with null read as 0, goes to
            // NoPlaceboScreen.
            pill.isProgestin() -> PillPackFragment::class.java
            pill.pillInPack == Pill.PILL_21 -> BreakPeriodFragment::class.java
            (pill.placeboInPack ?: 0) == 0 -> NoPlaceboScreen::class.java
            else -> PlaceboScreen::class.java
        }
    }

    /**
     * Starts a pill entered by hand from an empty pill, as the brand list's custom entry does.
     */
    fun rejectPill() {
        // Replaces the whole stored pill, so the brand's counts, kind and name are gone before
        // hand entry starts.
        onboardingRepository.savePill(Pill())
        mutableActivityTarget.value = CustomPillFragment::class.java
    }
}
