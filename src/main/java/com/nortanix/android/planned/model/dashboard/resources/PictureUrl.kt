/*
 * Gson-mapped picture with a title and three URLs read from url_1x, url_2x and url_3x. Each field
 * is nullable and defaults to null.
 */
package com.nortanix.android.planned.model.dashboard.resources

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PictureUrl(@SerializedName("title") val title: String? = null,
                      @SerializedName("url_1x") val url1x: String? = null,
                      @SerializedName("url_2x") val url2x: String? = null,
                      @SerializedName("url_3x") val url3x: String? = null): Serializable
