/*
 * Checks an implant onboarding object for null and for every key in
 * ImplantResponse.requiredFields() before Gson maps it to ImplantResponse. Either failure raises
 * JsonParseException.
 */
package app.data.parse

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.nortanix.android.planned.model.response.onboarding.ImplantResponse
import java.lang.reflect.Type

class ImplantDeserializer : JsonDeserializer<ImplantResponse> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): ImplantResponse {
        if (json?.asJsonObject == null) {
            throw JsonParseException("Unparsable Onboarding -> Implant")
        }

        val jsonObject = json.asJsonObject
        // Presence is checked through keySet only, so a key with a JSON null value passes, and an
        // empty requiredFields() list lets every object through.
        ImplantResponse.requiredFields().forEach { requiredKey ->
            if (!jsonObject.keySet().contains(requiredKey)) {
                throw JsonParseException("Onboarding -> Implant. Missing required key: $requiredKey")
            }
        }
        return Gson().fromJson(json, ImplantResponse::class.java)
    }
}
