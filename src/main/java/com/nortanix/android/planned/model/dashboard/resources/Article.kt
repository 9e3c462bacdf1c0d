/*
 * Gson-mapped article whose fields all default to null, so a key missing from the JSON leaves its
 * field null.
 */
package com.nortanix.android.planned.model.dashboard.resources

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Article(@SerializedName("picture_url") val pictureUrl: PictureUrl? = null,
                   @SerializedName("type") val type: String? = null,
                   @SerializedName("title") val title: String? = null,
                   @SerializedName("short_description") val shortDescription: String? = null,
                   @SerializedName("content") val content: String? = null,
                   @SerializedName("url") val url: String? = null): Serializable {

    /**
     * Both checks compare type with ==, so a null type or a value differing in case, such as
     * "Video", makes isText and isVideo both false.
     */
    private val TYPE_TEXT = "text"
    private val TYPE_VIDEO = "video"

    fun isText(): Boolean {
        return type == TYPE_TEXT
    }

    fun isVideo(): Boolean {
        return type == TYPE_VIDEO
    }
}
