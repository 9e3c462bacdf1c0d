/*
 * Guards the mapping of a pill placebo object to PillPlaceboResponse. It throws JsonParseException
 * for a null element or for any key from PillPlaceboResponse.requiredFields() the object lacks.
 */
package app.data.parse

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.nortanix.android.planned.model.response.onboarding.PillPlaceboResponse
import java.lang.reflect.Type

class PillPlaceboDeserializer : JsonDeserializer<PillPlaceboResponse> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): PillPlaceboResponse {
        if (json?.asJsonObject == null) {
            throw JsonParseException("Unparsable Onboarding -> Pill -> Placebo")
        }

        val jsonObject = json.asJsonObject
        PillPlaceboResponse.requiredFields().forEach { requiredKey ->
            if (!jsonObject.keySet().contains(requiredKey)) {
                throw JsonParseException("Onboarding -> Pill -> Placebo. Missing required key: $requiredKey")
            }
        }
        // Reached only when all required keys exist. Plain Gson binds the object, so nested
        // members get Gson's default handling.
        return Gson().fromJson(json, PillPlaceboResponse::class.java)
    }
}
