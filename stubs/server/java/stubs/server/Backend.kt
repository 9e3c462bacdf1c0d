// Stands in for the app's backend, which can't be had here: the in-memory state of the stand-in
// server (accounts, tokens, each account's records) and the JSON shapes the app's models parse.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.security.SecureRandom
import java.util.UUID

/** One account: anonymous (reached by its TAT token) or registered (email and password). */
class Account(val id: String, val anonymousToken: String?) {
    var email: String? = null
    var password: String? = null
    var language: String? = null
    /** Set once the account's data has been claimed by a registered user; its token is then refused. */
    var claimed = false
    val onboardings = LinkedHashMap<String, JsonObject>()
    val calendar = LinkedHashMap<String, JsonObject>()
    val cycles = LinkedHashMap<String, JsonObject>()
    val customSymptoms = LinkedHashMap<String, JsonObject>()
    var reminders: JsonObject? = null
    var importStatus: String? = null
    var importData: JsonObject? = null

    /** The body of GET /api/v1/accounts/me/ (the app's AllUserData). */
    fun allData() = JsonObject().apply {
        add("onboardings", JsonArray().also { a -> onboardings.values.forEach(a::add) })
        add("calendar", JsonArray().also { a -> calendar.values.forEach(a::add) })
        add("cycle", JsonArray().also { a -> cycles.values.forEach(a::add) })
        add("reminders", reminders ?: JsonNull.INSTANCE)
        add("custom_symptoms", JsonArray().also { a -> customSymptoms.values.forEach(a::add) })
    }

    /** Moves another account's records into this one; records with the same id are replaced. */
    fun takeOver(other: Account) {
        onboardings.putAll(other.onboardings)
        calendar.putAll(other.calendar)
        cycles.putAll(other.cycles)
        customSymptoms.putAll(other.customSymptoms)
        if (other.reminders != null) reminders = other.reminders
        listOf(other.onboardings, other.calendar, other.cycles, other.customSymptoms).forEach { it.clear() }
        other.reminders = null
    }
}

/** A signed-in session: an access token and the refresh token issued with it. */
class Grant(val account: Account, val accessToken: String, val refreshToken: String)

class Backend {
    private val random = SecureRandom()
    private val accounts = ArrayList<Account>()
    private val accessTokens = HashMap<String, Grant>()
    private val refreshTokens = HashMap<String, Grant>()

    val pills: JsonArray = data("pills.json")
    val iuds: JsonArray = data("iuds.json")
    val symptoms: JsonArray = data("symptoms.json")
    val lists = mapOf(
        "/api/v1/resources" to data("resources.json"),
        "/api/v1/faq" to data("faq.json"),
        "/api/v1/words" to data("words.json"),
        "/api/v1/articles" to data("articles.json"),
        "/api/v1/calendar/symptoms" to symptoms,
        "/api/v1/methods/pills" to pills,
        "/api/v1/methods/iuds" to iuds
    )

    private fun data(name: String): JsonArray {
        val stream = Backend::class.java.getResourceAsStream("/stubs/server/$name")
            ?: error("stubs/server/data/$name is not on the class path (run mvn test-compile)")
        return stream.reader(Charsets.UTF_8).use { JsonParser.parseReader(it).asJsonArray }
    }

    private fun newToken(): String {
        val chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        return (1..30).map { chars[random.nextInt(chars.length)] }.joinToString("")
    }

    fun createAnonymous() = Account(UUID.randomUUID().toString(), newToken()).also { accounts.add(it) }

    fun anonymous(token: String) = accounts.firstOrNull { it.anonymousToken == token && !it.claimed }

    fun byEmail(email: String) = accounts.firstOrNull { it.email.equals(email, ignoreCase = true) }

    fun register(email: String, password: String) = Account(UUID.randomUUID().toString(), null).also {
        it.email = email
        it.password = password
        accounts.add(it)
    }

    fun byAccessToken(token: String) = accessTokens[token]?.account

    fun issue(account: Account) = Grant(account, newToken(), newToken()).also {
        accessTokens[it.accessToken] = it
        refreshTokens[it.refreshToken] = it
    }

    /** A refresh token is used once: it and its access token are replaced by a new pair. */
    fun refresh(refreshToken: String): Grant? {
        val grant = refreshTokens.remove(refreshToken) ?: return null
        accessTokens.remove(grant.accessToken)
        return issue(grant.account)
    }

    /** Revoking a refresh token also revokes its access token; an access token may be revoked alone. */
    fun revoke(token: String) {
        refreshTokens.remove(token)?.let { accessTokens.remove(it.accessToken) }
        accessTokens.remove(token)
    }

    /** Onboarding as the app's OnboardingResponse reads it; the brand name and IUD type come from the lists. */
    fun onboardingRecord(request: JsonObject): JsonObject {
        val record = shaped(request, "onboarding")
        (record["pill"] as? JsonObject)?.let { pill ->
            if (pill["name"].isJsonNull) pill.add("name", brand(pills, pill["id"])?.get("name") ?: JsonNull.INSTANCE)
        }
        (record["iud"] as? JsonObject)?.let { iud ->
            if (iud["type"].isJsonNull) iud.add("type", brand(iuds, iud["id"])?.get("type") ?: JsonNull.INSTANCE)
        }
        return record
    }

    private fun brand(list: JsonArray, id: JsonElement?) =
        list.map { it.asJsonObject }.firstOrNull { id != null && !id.isJsonNull && it["id"] == id }

    /**
     * A calendar record as CalendarResponse reads it: the request's event key and type become the
     * event object {id, type, label}; the label is the symptom's label where the event is one.
     */
    fun calendarRecord(request: JsonObject) = JsonObject().apply {
        add("id", request["id"])
        add("date", request["date"] ?: JsonNull.INSTANCE)
        val event = request["event"]
        add("event", when {
            event is JsonObject -> shaped(event, "event")
            event == null || event.isJsonNull -> JsonNull.INSTANCE
            else -> JsonObject().apply {
                add("id", event)
                add("type", request["type"] ?: JsonNull.INSTANCE)
                val symptom = symptoms.map { it.asJsonObject }.firstOrNull { it["id"] == event }
                add("label", symptom?.get("label") ?: event)
            }
        })
        add("onboarding", reference(request["onboarding"]))
        add("cycle", reference(request["cycle"]))
    }

    fun cycleRecord(request: JsonObject) = JsonObject().apply {
        add("id", request["id"])
        add("start_date", request["start_date"] ?: JsonNull.INSTANCE)
        add("end_date", request["end_date"] ?: JsonNull.INSTANCE)
        add("onboarding", reference(request["onboarding"]))
    }

    /** The app sends an empty string for a record with no onboarding or cycle; it is stored as none. */
    private fun reference(value: JsonElement?): JsonElement =
        if (value == null || value.isJsonNull || value.asString.isBlank()) JsonNull.INSTANCE else value

    /** Reminders as NotificationResponse reads them: {global_reminder, reminders: [{time, type, flag}]}. */
    fun remindersRecord(request: JsonObject) = JsonObject().apply {
        add("global_reminder", request["global_reminder"] ?: JsonNull.INSTANCE)
        add("reminders", JsonArray().also { list ->
            (request["reminders"] as? JsonArray)?.forEach { item ->
                list.add(shaped(item.asJsonObject, "reminder"))
            }
        })
    }

    /** A custom symptom as SymptomResponse reads it, in the custom category. */
    fun customSymptomRecord(request: JsonObject) = shaped(request, "symptom").apply {
        add("category", JsonObject().apply { addProperty("id", "custom") })
        if (get("active").isJsonNull) addProperty("active", true)
    }

    /**
     * Turns an uploaded legacy export into the account's records. The app's code hands the export
     * on as an opaque JSON object, so only the sections it shares with the account data
     * (onboardings, calendar, cycle, reminders, custom_symptoms) are taken in; anything else is kept
     * with the upload and left alone.
     */
    fun runImport(account: Account) {
        val export = account.importData ?: return
        try {
            records(export, "onboardings").forEach { account.onboardings[it["id"].asString] = onboardingRecord(it) }
            records(export, "calendar").forEach { account.calendar[it["id"].asString] = calendarRecord(it) }
            records(export, "cycle").forEach { account.cycles[it["id"].asString] = cycleRecord(it) }
            records(export, "custom_symptoms").forEach { account.customSymptoms[it["id"].asString] = customSymptomRecord(it) }
            (export["reminders"] as? JsonObject)?.let { account.reminders = remindersRecord(it) }
            account.importStatus = "done"
        } catch (e: RuntimeException) {
            account.importStatus = "failed"
        }
    }

    private fun records(export: JsonObject, key: String) =
        (export[key] as? JsonArray)?.filterIsInstance<JsonObject>()?.filter { it["id"] is JsonPrimitive }.orEmpty()

    companion object {
        /**
         * The keys each part of a record is sent with, as the app's response models name them. The
         * app's deserializers check that required keys are present, and Gson leaves null fields out
         * of what the app posts, so every key is written back, null where it was not sent.
         */
        private val SHAPES = mapOf(
            "onboarding" to listOf("id", "start_date", "end_date", "created", "type", "general", "period",
                "pill", "shot", "implant", "iud", "ring", "patch"),
            "general" to listOf("prevent_pregnancy", "use_app_for", "interest_info_birth_control"),
            "period" to listOf("frequency", "last_length", "last_start_date", "last_end_date", "predictability"),
            "pill" to listOf("id", "pack_are_you_now", "placebo", "pill_today", "break_details", "name", "custom"),
            "placebo" to listOf("take_it", "often"),
            "pill_today" to listOf("week", "day"),
            "break_details" to listOf("take_it", "often", "currently_on", "day"),
            "custom" to listOf("type", "active_pills", "hormone_free_days", "hormone_free_method"),
            "shot" to listOf("shot_date"),
            "implant" to listOf("implanted_date"),
            "iud" to listOf("id", "implanted_date", "type"),
            "ring" to listOf("often", "last_day_of_week", "last_day_of_month", "currently_wearing",
                "date_current_placed", "week_off_get_period"),
            "patch" to listOf("day_of_week", "wearing_patch", "currently_on", "take_week_off_break"),
            "event" to listOf("id", "type", "label"),
            "reminder" to listOf("time", "type", "flag"),
            "symptom" to listOf("id", "label", "emoji", "type", "bc_type", "active")
        )

        fun shaped(source: JsonObject, shape: String): JsonObject = JsonObject().also { out ->
            for (key in SHAPES.getValue(shape)) {
                val value = source[key]
                out.add(key, if (value is JsonObject && key in SHAPES) shaped(value, key) else value ?: JsonNull.INSTANCE)
            }
        }

        fun string(source: JsonObject, key: String): String? = (source[key] as? JsonPrimitive)?.asString
    }
}
