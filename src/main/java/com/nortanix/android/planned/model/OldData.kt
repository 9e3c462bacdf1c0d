/*
 * Realm-stored record holding raw text content, with an id that defaults to 1; the content can be
 * read back as a JSON object.
 */
package com.nortanix.android.planned.model

import io.realm.RealmObject

import org.json.JSONException
import org.json.JSONObject

open class OldData(
    var content: String? = null
) : RealmObject() {
    var id: Int = 1

    /**
     * Returns null when content is null or cannot be parsed, because the parse exception is caught
     * and ignored.
     */
    fun getOldDataContentAsJson(): JSONObject? {
        var jsonObject: JSONObject? = null
        try {
            val json = content
            if (json != null) jsonObject = JSONObject(json)
        } catch (e: JSONException) {
        }
        return jsonObject
    }
}
