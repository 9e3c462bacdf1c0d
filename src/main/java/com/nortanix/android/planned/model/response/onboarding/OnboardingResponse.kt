package com.nortanix.android.planned.model.response.onboarding

import com.google.gson.v.c
import java.io.Serializable
import java.util.Date

/**
 * Response body for one onboarding record, with one nullable block per method type. Only the keys
 * listed by requiredFields are expected to be present; every method block may be null.
 */
data class OnboardingResponse(
    @c("id")
    val id: String,
    @c("start_date")
    val startDate: Date,
    @c("type")
    val bcType: String?,
    @c("created")
    val created: Date,
    @c("end_date")
    val endDate: Date?,
    @c("general")
    var general: OnboardingGeneralResponse,
    @c("period")
    var period: OnboardingPeriodResponse?,
    @c("pill")
    var pill: PillResponse?,
    @c("shot")
    var shot: ShotResponse?,
    @c("implant")
    var implant: ImplantResponse?,
    @c("iud")
    var iud: IUDResponse?,
    @c("ring")
    var ring: RingResponse?,
    @c("patch")
    var patch: PatchResponse?
) : Serializable {
    companion object {
        fun requiredFields(): Array<String> {
            // These JSON keys match the non-null properties id, startDate, created and general;
            // keep this list in step with them when a field changes nullability.
            return arrayOf("id", "start_date", "created", "general")
        }
    }
}
