/*
 * Validates the general onboarding object before binding it to OnboardingGeneralResponse. A null
 * element, or an object missing any key listed by OnboardingGeneralResponse.requiredFields(),
 * raises JsonParseException.
 */
package app.data.parse

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.nortanix.android.planned.model.response.onboarding.OnboardingGeneralResponse
import java.lang.reflect.Type

class OnboardingGeneralDeserializer : JsonDeserializer<OnboardingGeneralResponse> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): OnboardingGeneralResponse {
        if (json?.asJsonObject == null) {
            throw JsonParseException("Unparsable Onboarding Object -> General")
        }

        val jsonObject = json.asJsonObject
        // Each required key is checked in list order, and the first absent one aborts the parse
        // with its name. A key present with a JSON null value passes.
        OnboardingGeneralResponse.requiredFields().forEach { requiredKey ->
            if (!jsonObject.keySet().contains(requiredKey)) {
                throw JsonParseException("Onboarding Object -> General. Missing required key: $requiredKey")
            }
        }
        return Gson().fromJson(json, OnboardingGeneralResponse::class.java)
    }
}
