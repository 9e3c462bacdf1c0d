/*
 * Gson model of one symptom, also Java Serializable; JSON id, label and bc_type fill key, name and
 * bc.
 */
package com.nortanix.android.planned.model.response.symptom

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SymptomResponse(
        @SerializedName("id") val key: String? = null,
        @SerializedName("label") val name: String? = null,
        @SerializedName("emoji") val emoji: String? = null,
        @SerializedName("type") val type: String? = null,
        @SerializedName("bc_type") val bc: String? = null,
        @SerializedName("category") val category: SymptomCategoryResponse? = null,
        @SerializedName("active") val active: Boolean = true
): Serializable
