/*
 * Builds a new business object for the requested birth control type on every call. All of them
 * share the injected calendar, onboarding storage, period and GarviTraBO dependencies. Only the
 * pill object also receives the pill DAO.
 */
package com.nortanix.android.planned.model.bo

import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.dao.PillDao

import app.storage.OnboardingRepository

class BcBOFactoryImpl(
    private val calendarBO: CalendarBO,
    private val storageInfoBC: OnboardingRepository,
    private val periodBO: PeriodAndFertileWindowBO,
    private val pillDao: PillDao,
    private val garviTraBO: GarviTraBO
) : BcBOFactory {

    override fun getBO(bcType: BcType): BaseBcBO {
        // The when covers every BcType entry with no else branch, so adding a type stops
        // compilation until a branch is added here.
        return when (bcType) {
            BcType.PILL -> PillBO(
                    calendarBO,
                    storageInfoBC,
                    pillDao,
                    periodBO,
                    garviTraBO
            )
            // ShotBO and IUDBO take the period object before the storage, unlike the other
            // constructors, so keep that order when editing.
            BcType.SHOT -> ShotBO(calendarBO, periodBO, storageInfoBC, garviTraBO)
            BcType.RING -> RingBO(
                    calendarBO,
                    storageInfoBC,
                    periodBO,
                    garviTraBO
            )
            BcType.IMPLANT -> ImplantBO(
                    calendarBO,
                    storageInfoBC,
                    periodBO,
                    garviTraBO
            )
            BcType.IUD -> IUDBO(calendarBO, periodBO, storageInfoBC, garviTraBO)
            BcType.PATCH -> PatchBO(
                    calendarBO,
                    storageInfoBC,
                    periodBO,
                    garviTraBO
            )
        }
    }
}
