/*
 * Parses an onboarding reply in two passes. It first rejects input that is null or lacks any key
 * listed by OnboardingResponse.requiredFields(). It then builds the object with a plain Gson and
 * re-parses each nested section that is present through ApiClient.createGson(). Sections missing
 * from the JSON keep whatever the plain parse gave them.
 */
package app.data.parse

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.nortanix.android.planned.model.response.onboarding.IUDResponse
import com.nortanix.android.planned.model.response.onboarding.ImplantResponse
import com.nortanix.android.planned.model.response.onboarding.OnboardingGeneralResponse
import com.nortanix.android.planned.model.response.onboarding.OnboardingPeriodResponse
import com.nortanix.android.planned.model.response.onboarding.OnboardingResponse
import com.nortanix.android.planned.model.response.onboarding.PatchResponse
import com.nortanix.android.planned.model.response.onboarding.PillResponse
import com.nortanix.android.planned.model.response.onboarding.RingResponse
import com.nortanix.android.planned.model.response.onboarding.ShotResponse
import java.lang.reflect.Type

class OnboardingResponseDeserializer: JsonDeserializer<OnboardingResponse> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, contex: JsonDeserializationContext?): OnboardingResponse {
        // A null json makes the safe call yield null, so the caller gets a JsonParseException
        // rather than a NullPointerException.
        if (json?.asJsonObject == null)
            throw JsonParseException("Unparsable Onboarding Object")
        val obj = json!!.asJsonObject
        // Stops at the first missing key: if two required keys are absent, only the first in
        // requiredFields() order is reported.
        for (key in OnboardingResponse.requiredFields()){
            if (!obj.keySet().contains(key))
                throw JsonParseException("Onboarding Object. Missing required key: $key")
        }
        // A new Gson has no registered adapters, so this parse never calls back into this
        // deserializer and cannot recurse.
        val response = Gson().fromJson(json, OnboardingResponse::class.java)
        // Nested sections are parsed with the shared Gson instance
        if (obj.has("general"))
            response.general = (ApiClient.createGson()).fromJson(obj.get("general"), OnboardingGeneralResponse::class.java)
        if (obj.has("period"))
            response.period = (ApiClient.createGson()).fromJson(obj.get("period"), OnboardingPeriodResponse::class.java)
        if (obj.has("pill"))
            response.pill = (ApiClient.createGson()).fromJson(obj.get("pill"), PillResponse::class.java)
        if (obj.has("shot"))
            response.shot = (ApiClient.createGson()).fromJson(obj.get("shot"), ShotResponse::class.java)
        if (obj.has("implant"))
            response.implant = (ApiClient.createGson()).fromJson(obj.get("implant"), ImplantResponse::class.java)
        if (obj.has("iud"))
            response.iud = (ApiClient.createGson()).fromJson(obj.get("iud"), IUDResponse::class.java)
        if (obj.has("ring"))
            response.ring = (ApiClient.createGson()).fromJson(obj.get("ring"), RingResponse::class.java)
        if (obj.has("patch"))
            response.patch = (ApiClient.createGson()).fromJson(obj.get("patch"), PatchResponse::class.java)
        return response
    }

}
