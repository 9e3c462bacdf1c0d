/*
 * Checks a patch onboarding object for null and for each key in PatchResponse.requiredFields(),
 * raising JsonParseException on the first failure, then binds it to PatchResponse.
 */
package app.data.parse

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.nortanix.android.planned.model.response.onboarding.PatchResponse
import java.lang.reflect.Type

class PatchDeserializer : JsonDeserializer<PatchResponse> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): PatchResponse {
        if (json?.asJsonObject == null) {
            throw JsonParseException("Unparsable Onboarding -> Patch")
        }

        val jsonObject = json.asJsonObject
        // Only key presence counts, so {"k": null} satisfies a required "k". Extra keys are
        // ignored by the binding.
        PatchResponse.requiredFields().forEach { requiredKey ->
            if (!jsonObject.keySet().contains(requiredKey)) {
                throw JsonParseException("Onboarding -> Patch. Missing required key: $requiredKey")
            }
        }
        return Gson().fromJson(json, PatchResponse::class.java)
    }
}
