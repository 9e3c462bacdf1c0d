/*
 * Validates the period onboarding object and maps it to OnboardingPeriodResponse. It throws
 * JsonParseException for a null element or for any key from
 * OnboardingPeriodResponse.requiredFields() that is absent.
 */
package app.data.parse

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.nortanix.android.planned.model.response.onboarding.OnboardingPeriodResponse
import java.lang.reflect.Type

class OnboardingPeriodDeserializer : JsonDeserializer<OnboardingPeriodResponse> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): OnboardingPeriodResponse {
        if (json?.asJsonObject == null) {
            throw JsonParseException("Unparsable Onboarding Object -> Period")
        }

        val jsonObject = json.asJsonObject
        OnboardingPeriodResponse.requiredFields().forEach { requiredKey ->
            if (!jsonObject.keySet().contains(requiredKey)) {
                throw JsonParseException("Onboarding Object -> Period. Missing required key: $requiredKey")
            }
        }
        // Runs only after every required key was found. A new Gson without registered adapters
        // binds the object, so this deserializer is not called again for the same type.
        return Gson().fromJson(json, OnboardingPeriodResponse::class.java)
    }
}
