/*
 * Checks that a ring section is non-null and holds every key from RingResponse.requiredFields(),
 * then parses it with a plain Gson, so nested values get no custom adapters.
 */
package app.data.parse

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.nortanix.android.planned.model.response.onboarding.RingResponse
import java.lang.reflect.Type

class RingResponseDeserializer: JsonDeserializer<RingResponse> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): RingResponse {
        if (json?.asJsonObject == null)
            throw JsonParseException("Unparsable Onboarding -> Ring")
        val obj = json!!.asJsonObject
        // The first absent key aborts the parse with a JsonParseException naming that key.
        for (key in RingResponse.requiredFields()){
            if (!obj.keySet().contains(key))
                throw JsonParseException("Onboarding -> Ring. Missing required key: $key")
        }
        return Gson().fromJson(json, RingResponse::class.java)
    }

}
