/*
 * Checks the pill today object for null and for every key in PillTodayResponse.requiredFields(),
 * raising JsonParseException on failure, then maps it to PillTodayResponse.
 */
package app.data.parse

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.nortanix.android.planned.model.response.onboarding.PillTodayResponse
import java.lang.reflect.Type

class PillTodayDeserializer : JsonDeserializer<PillTodayResponse> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): PillTodayResponse {
        if (json?.asJsonObject == null) {
            throw JsonParseException("Unparsable Onboarding -> Pill -> Today")
        }

        val jsonObject = json.asJsonObject
        // A key holding JSON null still counts as present, and the loop stops at the first absent
        // key.
        PillTodayResponse.requiredFields().forEach { requiredKey ->
            if (!jsonObject.keySet().contains(requiredKey)) {
                throw JsonParseException("Onboarding -> Pill -> Pill Today. Missing required key: $requiredKey")
            }
        }
        return Gson().fromJson(json, PillTodayResponse::class.java)
    }
}
