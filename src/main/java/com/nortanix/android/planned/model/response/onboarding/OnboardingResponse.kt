/*
 * Maps one onboarding JSON object onto Kotlin properties through the keys in each SerializedName
 * annotation; the type key lands in bcType, and each method section (pill, shot, implant, iud,
 * ring, patch) is a nullable nested object that is replaceable because it is a var.
 */
package com.nortanix.android.planned.model.response.onboarding

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

data class OnboardingResponse(
    @SerializedName("id")
    val id: String,
    @SerializedName("start_date")
    val startDate: Date,
    @SerializedName("type")
    val bcType: String?,
    @SerializedName("created")
    val created: Date,
    @SerializedName("end_date")
    val endDate: Date?,
    @SerializedName("general")
    var general: OnboardingGeneralResponse,
    @SerializedName("period")
    var period: OnboardingPeriodResponse?,
    @SerializedName("pill")
    var pill: PillResponse?,
    @SerializedName("shot")
    var shot: ShotResponse?,
    @SerializedName("implant")
    var implant: ImplantResponse?,
    @SerializedName("iud")
    var iud: IUDResponse?,
    @SerializedName("ring")
    var ring: RingResponse?,
    @SerializedName("patch")
    var patch: PatchResponse?
) : Serializable {
    companion object {
        /**
         * Returns the JSON keys behind the four non-nullable properties; Gson fills fields by
         * reflection, so a missing key can still leave one of these null.
         */
        fun requiredFields(): Array<String> {
            return arrayOf("id", "start_date", "created", "general")
        }
    }
}
