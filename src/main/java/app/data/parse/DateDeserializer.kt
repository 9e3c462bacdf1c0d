package app.data.parse

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateDeserializer : JsonDeserializer<Date> {
    private fun newParseException() = JsonParseException("Unparsable date")

    /**
     * Tried in this order and the first format that parses wins. "yyyy-MM-dd" also matches the
     * start of a longer string, so it comes after the full timestamps, whose time and zone are kept.
     */
    private val formats =
        arrayOf(
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'",
            "yyyy-MM-dd",
            "HH:mm:ss",
        )

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): Date {
        // A JSON null is a JsonNull, whose asString throws rather than returning null.
        val sDate = json?.asString ?: throw newParseException()

        for (sFormat in formats) {
            try {
                val sdf = SimpleDateFormat(sFormat, Locale.getDefault())
                // Any pattern with z or Z, including the literal 'Z', is read in GMT; "yyyy-MM-dd"
                // and "HH:mm:ss" use the device time zone.
                if (sFormat.contains("z", true)) {
                    sdf.timeZone = TimeZone.getTimeZone("GMT")
                }
                return sdf.parse(sDate) ?: throw newParseException()
            } catch (e: Exception) {
                // A failed format is logged and the next one tried; only when all fail is the
                // exception thrown.
                e.printStackTrace()
            }
        }
        throw newParseException()
    }
}
