/*
 * Parses a pill section with a plain Gson. It then replaces the placebo, pill_today, break_details
 * and custom fields with versions parsed by ApiClient.createGson() when their keys are present.
 * Unlike the onboarding, ring and shot deserializers, it checks no required keys.
 */
package app.data.parse

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.nortanix.android.planned.model.response.onboarding.CustomPillResponse
import com.nortanix.android.planned.model.response.onboarding.PillBreakDetailsResponse
import com.nortanix.android.planned.model.response.onboarding.PillPlaceboResponse
import com.nortanix.android.planned.model.response.onboarding.PillResponse
import com.nortanix.android.planned.model.response.onboarding.PillTodayResponse
import java.lang.reflect.Type

class PillResponseDeserializer: JsonDeserializer<PillResponse> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): PillResponse {
        if (json?.asJsonObject == null)
                throw JsonParseException("Unparsable Onboarding Object -> Pill")
        val obj = json!!.asJsonObject
        // The plain Gson holds no custom adapters, so a nested object is built by reflection until
        // the branches below overwrite it.
        val response = Gson().fromJson(json, PillResponse::class.java)
        if (obj.has("placebo"))
            response.placebo = (ApiClient.createGson()).fromJson(obj.get("placebo"), PillPlaceboResponse::class.java)
        // Snake-case JSON keys are read by name here and assigned to the camel-case properties
        // explicitly.
        if (obj.has("pill_today"))
            response.pillToday = (ApiClient.createGson()).fromJson(obj.get("pill_today"), PillTodayResponse::class.java)
        if (obj.has("break_details"))
            response.breakDetails = (ApiClient.createGson()).fromJson(obj.get("break_details"), PillBreakDetailsResponse::class.java)
        if (obj.has("custom"))
            response.custom = (ApiClient.createGson()).fromJson(obj.get("custom"), CustomPillResponse::class.java)
        return response
    }

}
