package com.nortanix.android.planned.model.response.symptom

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The category a symptom belongs to; id is mutable so synced custom symptoms can be moved into
 * the custom category before they are saved.
 */
class SymptomCategoryResponse(
        @SerializedName("id") var id: String? = null
): Serializable
