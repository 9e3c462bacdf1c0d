/*
 * Maps a BcType to the matching DashboardBO subclass. Each subclass gets the shared
 * ResourceProvider, CalendarBO and PeriodAndFertileWindowBO, and every listed type also receives
 * the OnboardingRepository. Every call builds a fresh instance, so counters cached by
 * loadGeneralInfo are never shared between returned dashboards.
 */
package com.nortanix.android.planned.model.bo.dashboard

import app.spot.ResourceProvider
import app.storage.OnboardingRepository
import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.bo.CalendarBO
import com.nortanix.android.planned.model.bo.PeriodAndFertileWindowBO

class DashboardBOFactory(
    val stringUtils: ResourceProvider,
    private val storageInfoBC: OnboardingRepository,
    private val calendarBO: CalendarBO,
    private val periodBO: PeriodAndFertileWindowBO,
) : DashboardFactory {

    /**
     * The else branch catches null and any BcType value without its own case, returning a
     * DashboardPeriodBO that takes no repository.
     */
    override fun getDashboard(type: BcType?): DashboardBO {
        return when (type) {
            BcType.PILL ->
                DashboardPillBO(
                    stringUtils,
                    storageInfoBC,
                    calendarBO, periodBO
                )
            BcType.RING ->
                DashboardRingBO(
                    stringUtils,
                    storageInfoBC,
                    calendarBO, periodBO
                )
            BcType.PATCH ->
                DashboardPatchBO(
                    stringUtils,
                    storageInfoBC,
                    calendarBO, periodBO
                )
            BcType.SHOT ->
                DashboardShotBO(
                    stringUtils,
                    storageInfoBC,
                    calendarBO,
                    periodBO
                )
            BcType.IMPLANT ->
                DashboardImplantBO(
                    stringUtils,
                    storageInfoBC,
                    calendarBO,
                    periodBO
                )
            BcType.IUD ->
                DashboardIUDBO(stringUtils, storageInfoBC, calendarBO, periodBO)
            else -> DashboardPeriodBO(stringUtils, calendarBO, periodBO)
        }
    }
}
