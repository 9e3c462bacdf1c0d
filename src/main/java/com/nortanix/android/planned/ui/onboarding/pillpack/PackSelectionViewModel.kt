/*
 * Builds numbered pack indicators from the pill read when the view model is created and records
 * which pack the user is on. loadOptions takes the pack count from placebo.often, or from
 * breakDetails.often if that is missing or not positive, and posts items 1 to n. savePackNumber
 * logs the choice, saves a copy of the pill with packAreYouNow set, and posts PillPackFragment on
 * nextScreen.
 */
package com.nortanix.android.planned.ui.onboarding.pillpack

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.onboarding.OnboardingRepository
import app.analytics.events.Analytics
import app.analytics.events.OnboardingEvent
import app.analytics.events.TrackingProperty
import com.nortanix.android.planned.model.onboarding.Pill
import com.nortanix.android.planned.ui.view.onboarding.PageIndicatorAdapter

/**
 * Determines which pack indicators should be shown based on pill/break configuration
 * and persists the selected pack number so the next onboarding step can continue.
 */
class PackSelectionViewModel(
    private val repository: OnboardingRepository
) : ViewModel() {

    /**
     * Read once at construction. Later repository changes are not seen here, and savePackNumber
     * copies from this snapshot.
     */
    private var pill: Pill = repository.getPill()
    private val options = MutableLiveData<List<PageIndicatorAdapter.Item>>()
    private val nextScreen = MutableLiveData<Class<*>>()

    fun getOptions(): MutableLiveData<List<PageIndicatorAdapter.Item>> = options

    fun getNextScreen(): MutableLiveData<Class<*>> = nextScreen

    fun loadOptions() {
        // Example: placebo.often 3 posts items 1, 2, 3 and returns before the break count is read.
        // A null or zero placebo count falls through to breakDetails.often. If both are unusable,
        // options is never set and no items appear.
        buildOptionsOrNull(pill.placebo?.often)?.let {
            setOptions(it)
            return
        }

        buildOptionsOrNull(pill.breakDetails?.often)?.let {
            setOptions(it)
        }
    }

    fun savePackNumber(selectedPack: Int) {
        Analytics.logOnboardingEvent(
            OnboardingEvent.CURRENT_PACK_VIEWED,
            TrackingProperty.CURRENT_PACK_BREAK_NUMBER,
            selectedPack
        )

        // Every field listed is copied from the snapshot. Only packAreYouNow takes the new value.
        val updatedPill = Pill().apply {
            placebo = pill.placebo
            breakDetails = pill.breakDetails
            placeboInPack = pill.placeboInPack
            pillToday = pill.pillToday
            kind = pill.kind
            id = pill.id
            pillInPack = pill.pillInPack
            name = pill.name
            packAreYouNow = selectedPack
        }

        repository.savePill(updatedPill)
        navigateNext()
    }

    private fun buildOptionsOrNull(count: Int?): List<PageIndicatorAdapter.Item>? {
        // Returning null, not an empty list, lets loadOptions fall through to the next source.
        // Without this guard, 0 or a negative count would map to an empty list and be posted.
        if (count == null || count <= 0) return null
        return buildOptions(count)
    }

    private fun navigateNext() {
        nextScreen.value = PillPackFragment::class.java
    }

    private fun setOptions(newOptions: List<PageIndicatorAdapter.Item>) {
        options.value = newOptions
    }

    private fun buildOptions(count: Int): List<PageIndicatorAdapter.Item> {
        // Example: count 4 gives items numbered 1, 2, 3, 4.
        return (1..count).map { index ->
            PageIndicatorAdapter.Item(index)
        }
    }
}
