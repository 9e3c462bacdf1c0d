/*
 * Gson-mapped FAQ tree: an FAQ holds a list of categories, read from the JSON key "category", and
 * each category holds its questions. Each question carries optional answer, link and picture text.
 */
package com.nortanix.android.planned.model.dashboard.resources

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * id is the only field here without a default, so every constructor call must pass it.
 */
data class FAQ(@SerializedName("id") val id: Int,
               @SerializedName("name") val name: String? = null,
               @SerializedName("category") val categories: ArrayList<Category>? = null,
               @SerializedName("picture_url") val pictureUrl: PictureUrl? = null): Serializable {

    data class Category(@SerializedName("name") val name: String? = null,
                        @SerializedName("questions") val questions: ArrayList<Question>? = null): Serializable {

        /**
         * Every question field is nullable, so callers must handle a question without an answer.
         */
        data class Question(@SerializedName("question") val question: String? = null,
                            @SerializedName("answer") val answer: String? = null,
                            @SerializedName("link") val link: String? = null,
                            @SerializedName("picture_url") val pictureUrl: PictureUrl? = null): Serializable {
        }
    }
}
