/*
 * Models one resource entry that Gson fills from the JSON keys named in each SerializedName; every
 * field except id may be null, and Serializable lets instances go through Java serialization.
 */
package com.nortanix.android.planned.model.dashboard.resources

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Resource(
        @SerializedName("id") val id: Int,
        @SerializedName("order") val order: Int? = null,
        @SerializedName("section") val section : String? = null,
        @SerializedName("category") val category: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("content") val content: String? = null,
        @SerializedName("link") val link: String? = null,
        @SerializedName("picture_url") val pictureUrl: PictureUrl? = null) : Serializable
