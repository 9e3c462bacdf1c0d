/*
 * Validates a calendar event JSON object before mapping it to CalendarEventResponse. It throws
 * JsonParseException for a null element or for the first key from requiredFields() that is absent.
 */
package app.data.parse

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.nortanix.android.planned.model.response.calendar.CalendarEventResponse
import java.lang.reflect.Type

class CalendarEventDeserializer : JsonDeserializer<CalendarEventResponse> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): CalendarEventResponse {
        if (json?.asJsonObject == null) {
            throw JsonParseException("Unparsable Calendar -> Event")
        }

        val jsonObject = json.asJsonObject
        // Only presence is checked, so a required key whose value is JSON null still passes.
        CalendarEventResponse.requiredFields().forEach { requiredKey ->
            if (!jsonObject.keySet().contains(requiredKey)) {
                throw JsonParseException("Calendar -> Event. Missing required key: $requiredKey")
            }
        }
        return Gson().fromJson(json, CalendarEventResponse::class.java)
    }
}
