/*
 * Validates a calendar JSON object and builds a CalendarResponse. A null element ends in
 * JsonParseException, and every key from CalendarResponse.requiredFields() must be present. Then a
 * plain Gson binds the object, and any "event" member is parsed again separately.
 */
package app.data.parse

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.nortanix.android.planned.model.response.calendar.CalendarEventResponse
import com.nortanix.android.planned.model.response.calendar.CalendarResponse
import java.lang.reflect.Type

class CalendarDeserializer : JsonDeserializer<CalendarResponse> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): CalendarResponse {
        if (json?.asJsonObject == null) {
            throw JsonParseException("Unparsable Calendar")
        }

        val jsonObject = json.asJsonObject
        CalendarResponse.requiredFields().forEach { requiredKey ->
            if (!jsonObject.keySet().contains(requiredKey)) {
                throw JsonParseException("Calendar. Missing required key: $requiredKey")
            }
        }
        val calendarResponse = Gson().fromJson(json, CalendarResponse::class.java)
        // Runs after the plain parse, so the event built with ApiClient.createGson() replaces the
        // one plain Gson produced. Without an "event" key the plain result stands.
        if (jsonObject.has("event")) {
            (ApiClient.createGson()).fromJson(
                jsonObject.get("event"),
                CalendarEventResponse::class.java,
            ).let {
                calendarResponse.event = it
            }
        }
        return calendarResponse
    }
}
