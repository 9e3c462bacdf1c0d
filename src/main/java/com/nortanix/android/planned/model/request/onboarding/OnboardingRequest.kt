/*
 * Gathers the whole onboarding payload, which Gson serializes into one JSON object. It holds the
 * required id, start and created dates and the general answers, plus one optional nested section
 * for each method.
 */
package com.nortanix.android.planned.model.request.onboarding

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The method sections are var, so a caller can attach them after construction, while period, type
 * and endDate are fixed at creation. Under Gson's default settings, any section left null is
 * dropped from the JSON.
 */
data class OnboardingRequest(
    @SerializedName("id")
    val id: String,
    @SerializedName("start_date")
    val startDate: String,
    @SerializedName("end_date")
    val endDate: String? = null,
    @SerializedName("created")
    val createdAt: String,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("general")
    val general: GeneralRequest,
    @SerializedName("period")
    val period: PeriodRequest? = null,
    @SerializedName("shot")
    var shot: ShotRequest? = null,
    @SerializedName("iud")
    var iud: IUDRequest? = null,
    @SerializedName("implant")
    var implant: ImplantRequest? = null,
    @SerializedName("patch")
    var patch: PatchRequest? = null,
    @SerializedName("ring")
    var ring: RingRequest? = null,
    @SerializedName("pill")
    var pill: PillRequest? = null
    ): Serializable
