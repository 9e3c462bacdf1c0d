/*
 * Works out the date a given patch week began, counting back from the stored patch weekday, and
 * saves which patch is being worn. Both methods read the patch currently held by
 * onboardingRepository.
 */
package com.nortanix.android.planned.ui.onboarding.patch

import app.data.onboarding.OnboardingRepository
import app.ui.extensions.addDays
import app.spot.ResourceProvider
import app.analytics.events.OnboardingEvent
import app.analytics.events.TrackingProperty
import com.nortanix.android.planned.model.onboarding.Patch
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import java.util.Calendar
import java.util.Date

class WearingPatchViewModel(
    repository: OnboardingRepository,
    stringUtils: ResourceProvider) : FentaViaViewModel(repository, stringUtils) {

    /**
     * Shifts today to the stored weekday (Calendar numbering, Sunday is 1, and 1 is used when
     * unset), then back 7 days per week after the first. If that weekday is still ahead this week,
     * the method steps back one more week. For example, with today Wednesday (4) and a Friday (6)
     * start, week 1 gives +2 then -7, which is five days ago.
     */
    fun dateForWeek(week: Int): Date {
        val startDay: Int = onboardingRepository.getPatch().getCalendarDayOfWeek() ?: 1
        val now = Calendar.getInstance()
        val patchCalendar = Calendar.getInstance()
        val currentDay = now.get(Calendar.DAY_OF_WEEK)
        if (startDay < currentDay) {
            addDays(patchCalendar, startDay - currentDay)
            addDays(patchCalendar, -7 * (week - 1))
        } else if (startDay > currentDay) {
            addDays(patchCalendar, startDay - currentDay)
            addDays(patchCalendar, -7 * week)
        } else { // Equal, no change of week
            addDays(patchCalendar, -7 * (week - 1))
        }
        return patchCalendar.time
    }


    /**
     * Keeps the stored dayOfWeek and wearingPatch, and then currentlyOn ends up as position,
     * because the later assignment replaces the copied value.
     */
    fun saveWearingPatch(position: Int) {
        val currentPatch = onboardingRepository.getPatch()
        val patch = Patch()
        logOnboardingEvent(OnboardingEvent.CURRENT_PATCH_VIEWED, TrackingProperty.PATCH_NUMBER, position)
        patch.currentlyOn = currentPatch.currentlyOn
        patch.dayOfWeek = currentPatch.dayOfWeek
        patch.wearingPatch = currentPatch.wearingPatch
        patch.currentlyOn = position
        onboardingRepository.savePatch(patch)
        mutableActivityTarget.value = PeriodBreakFragment::class.java
    }
}
