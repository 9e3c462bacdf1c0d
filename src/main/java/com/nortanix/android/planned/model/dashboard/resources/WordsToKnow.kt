/*
 * Holds a word with its order, definition and how-to-say text, filled by Gson from the named JSON
 * keys; every field may be null.
 */
package com.nortanix.android.planned.model.dashboard.resources

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class WordsToKnow(
        @SerializedName("word") val word: String? = null,
        @SerializedName("order") val order: Int? = null,
        @SerializedName("definition") val definition: String? = null,
        @SerializedName("how_to_say") val howToSay: String? = null) : Serializable
