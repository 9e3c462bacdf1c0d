/*
 * Guards the parse of a custom pill onboarding object. A null element, or any key from
 * CustomPillResponse.requiredFields() missing from the object, raises JsonParseException;
 * otherwise the object is bound to CustomPillResponse.
 */
package app.data.parse

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.nortanix.android.planned.model.response.onboarding.CustomPillResponse
import java.lang.reflect.Type

class CustomPillDeserializer : JsonDeserializer<CustomPillResponse> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): CustomPillResponse {
        if (json?.asJsonObject == null) {
            throw JsonParseException("Unparsable Onboarding -> Pill -> Custom")
        }

        val jsonObject = json.asJsonObject
        CustomPillResponse.requiredFields().forEach { requiredKey ->
            if (!jsonObject.keySet().contains(requiredKey)) {
                throw JsonParseException("Onboarding -> Pill -> Custom. Missing required key: $requiredKey")
            }
        }
        // A new Gson with no registered adapters does the binding, so this deserializer is not
        // re-entered for the same type.
        return Gson().fromJson(json, CustomPillResponse::class.java)
    }
}
