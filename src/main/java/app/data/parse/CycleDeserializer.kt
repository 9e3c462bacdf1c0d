/*
 * Rejects a null element, or a cycle object lacking any key from CycleResponse.requiredFields(),
 * with JsonParseException. Otherwise it binds the object by reflection into CycleResponse.
 */
package app.data.parse

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.nortanix.android.planned.model.response.cycle.CycleResponse
import java.lang.reflect.Type

class CycleDeserializer : JsonDeserializer<CycleResponse> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): CycleResponse {
        if (json?.asJsonObject == null) {
            throw JsonParseException("Unparsable Cycle")
        }

        val jsonObject = json.asJsonObject
        // The loop stops at the first absent key and names it in the message. Extra keys are never
        // rejected.
        CycleResponse.requiredFields().forEach { requiredKey ->
            if (!jsonObject.keySet().contains(requiredKey)) {
                throw JsonParseException("Cycle. Missing required key: $requiredKey")
            }
        }
        return Gson().fromJson(json, CycleResponse::class.java)
    }
}
