/*
 * Refreshes future events by reading the stored onboarding and getting the method entity and type
 * from its method string. It then passes these to the business object that the factory returns for
 * that type. The work is deferred, so the repository is read at subscription time, not when
 * refresh is called.
 */
package app.fentavia

import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.bo.BcBOFactory
import com.nortanix.android.planned.model.onboarding.Onboarding
import io.reactivex.Completable
import io.reactivex.CompletableSource
import app.storage.OnboardingRepository

/**
 * Implementation of [FutureEventsRefresher], using the [OnboardingRepository] and [BcBOFactory].
 */
internal class FutureEventsRefresherImpl(
    private val storageInfoBC: OnboardingRepository,
    private val bcBOFactory: BcBOFactory
) : FutureEventsRefresher {

    override fun refresh(): Completable {
        return Completable.defer { this.refreshOnboarding() }
    }

    private fun refreshOnboarding(): CompletableSource {
        val onboarding = storageInfoBC.getOnboardingForDate()
        val bcMethod = findBcMethod(onboarding)
        val bcType = resolveBcType(onboarding)

        // Nothing to refresh without a birth control method and type
        bcMethod ?: return Completable.complete()
        // If either lookup fails, for example because the method string is null or unknown, the
        // refresh completes at once without calling the factory.
        bcType ?: return Completable.complete()

        val varargs = mutableListOf<Any?>(bcMethod)
        val periodQuestion = onboarding.periodQuestion
        if (bcType == BcType.PILL) {
            // Only the pill takes a second argument, which is whether the period is regular; it is
            // false when no period answer is stored. For example, PILL with a regular period
            // passes (pill, true), while IUD passes only (iud).
            varargs.add(periodQuestion?.isRegular() ?: false)
        }

        val bcBO = bcBOFactory.getBO(bcType)
        return bcBO.refreshFutureEvents(*varargs.toTypedArray())
    }

    private fun resolveBcType(onboarding: Onboarding): BcType? {
        val bcMethod: String? = onboarding.general?.fentaViaMethod
        return BcType.fromValue(bcMethod)
    }

    /**
     * Returns the entity representing the BC.
     */
    private fun findBcMethod(onboarding: Onboarding): Any? {
        val bcMethod: String? = onboarding.general?.fentaViaMethod
        var arg: Any? = null
        when {
            bcMethod == BcType.PILL.type -> arg = onboarding.pill
            bcMethod == BcType.IMPLANT.type -> arg = onboarding.implant
            bcMethod == BcType.PATCH.type -> arg = onboarding.patch
            bcMethod == BcType.RING.type -> arg = onboarding.ring
            bcMethod == BcType.SHOT.type -> arg = onboarding.shot
            bcMethod == BcType.IUD.type -> arg = onboarding.iud
        }
        // Stays null when the string matches none of the six types, or when the matching
        // onboarding field is itself null.
        return arg
    }
}
