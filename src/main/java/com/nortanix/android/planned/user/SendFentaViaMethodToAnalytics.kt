/*
 * Reads the stored birth control type from OnboardingRepository, maps it with
 * toContraceptiveMethod and sets the result as an Amplitude user property.
 */
package com.nortanix.android.planned.user

import app.util.async.ResultAction
import app.data.onboarding.OnboardingRepository
import app.mapper.toContraceptiveMethod
import com.nortanix.android.planned.analytics.AmplitudeTracker

class SendFentaViaMethodToAnalytics(

    private val onboardingRepository: OnboardingRepository
) : ResultAction<Unit, Unit> {

    /**
     * No sent flag is kept, so each call sets the property again.
     */
    override fun invoke(parameter: Unit) {
        onboardingRepository.getBcType()
            .let(::toContraceptiveMethod)
            .also { method ->
                AmplitudeTracker.setUserProperty(method)
            }
    }
}
