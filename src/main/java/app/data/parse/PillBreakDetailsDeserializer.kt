/*
 * Validates the pill break details object before binding it to PillBreakDetailsResponse. A null
 * element, or any key from PillBreakDetailsResponse.requiredFields() missing from the object, ends
 * in JsonParseException.
 */
package app.data.parse

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.nortanix.android.planned.model.response.onboarding.PillBreakDetailsResponse
import java.lang.reflect.Type

class PillBreakDetailsDeserializer : JsonDeserializer<PillBreakDetailsResponse> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): PillBreakDetailsResponse {
        if (json?.asJsonObject == null) {
            throw JsonParseException("Unparsable Onboarding -> Pill -> Break Details")
        }

        val jsonObject = json.asJsonObject
        // The first absent key stops the loop and is named in the message, so only one missing key
        // is reported per failure.
        PillBreakDetailsResponse.requiredFields().forEach { requiredKey ->
            if (!jsonObject.keySet().contains(requiredKey)) {
                throw JsonParseException("Onboarding -> Pill -> Break Details. Missing required key: $requiredKey")
            }
        }
        return Gson().fromJson(json, PillBreakDetailsResponse::class.java)
    }
}
