/*
 * Turns an IUD onboarding object into IUDResponse after checking that the element is not null and
 * that every key from IUDResponse.requiredFields() exists. It raises JsonParseException otherwise.
 */
package app.data.parse

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.nortanix.android.planned.model.response.onboarding.IUDResponse
import java.lang.reflect.Type

class IudDeserializer : JsonDeserializer<IUDResponse> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): IUDResponse {
        if (json?.asJsonObject == null) {
            throw JsonParseException("Unparsable Onboarding -> IUD")
        }

        val jsonObject = json.asJsonObject
        IUDResponse.requiredFields().forEach { requiredKey ->
            if (!jsonObject.keySet().contains(requiredKey)) {
                throw JsonParseException("Onboarding -> IUD. Missing required key: $requiredKey")
            }
        }
        // Plain Gson binds the object, so nested members get default Gson handling rather than
        // adapters registered elsewhere.
        return Gson().fromJson(json, IUDResponse::class.java)
    }
}
