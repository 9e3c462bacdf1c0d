// Stands in for the app's backend, which can't be had here: a small HTTP server on this machine's
// loopback with only the endpoints the app calls (app/data/parse/ApiService, user/UserApi,
// language/LanguageApi), keeping its accounts, tokens and records in memory.
package stubs.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs an HTTP server on the loopback address and answers the app's requests from a lazily created
 * in-memory Backend. Each exchange goes through handle, which asks route to match the method and
 * path. Route either returns a Reply or throws one from any helper, and any other RuntimeException
 * becomes a 400 Reply. The Reply's JSON body is written with Gson, and a null body is sent with
 * length -1, so the response has no body and no Content-Type. Account endpoints find their account
 * through caller, from a Bearer access token or a TAT anonymous token, while the token endpoints
 * check fixed Basic client credentials first. The synchronized start and stop keep one server per
 * port in each class loader and mark it with a system property; a handle built from that property
 * has no HttpServer or executor, so it only gives the port and url, and its imports run on the
 * calling thread.
 */
class StubServer private constructor(val port: Int, private val http: HttpServer?, private val executor: ExecutorService?) {

    /** The base URL the app's base_api_url setting names. */
    val url: String get() = "http://localhost:$port/"

    // A handle to a server that another class loader started never serves, so it loads no data.
    private val backend by lazy { Backend() }

    private class Reply(val status: Int, val body: JsonElement?) : RuntimeException(null, null, false, false)

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            route(exchange)
        } catch (reply: Reply) {
            reply
        } catch (e: RuntimeException) {
            Reply(400, detail("Malformed request: ${e.message}"))
        }
        try {
            val bytes = reply.body?.let { gson.toJson(it).toByteArray(Charsets.UTF_8) }
            if (bytes != null) exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(reply.status, bytes?.size?.toLong() ?: -1)
            bytes?.let { exchange.responseBody.write(it) }
        } finally {
            exchange.close()
        }
    }

    private fun route(exchange: HttpExchange): Reply {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path.trimEnd('/')
        val flags = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
            .associate { it.substringBefore('=') to it.substringAfter('=', "") }
        backend.lists[path]?.let { if (method == "GET") return Reply(200, it) }
        return when {
            path == "/o/token" && method == "POST" -> token(exchange)
            path == "/o/revoke_token" && method == "POST" -> revoke(exchange)
            path == "/rest-auth/registration" && method == "POST" -> register(body(exchange).asJsonObject)
            path == "/rest-auth/password/reset" && method == "POST" -> resetPassword(body(exchange).asJsonObject)
            path == "/api/v1/accounts" && method == "POST" ->
                Reply(201, JsonObject().apply { addProperty("token", backend.createAnonymous().anonymousToken) })
            path == "/api/v1/me" && method == "GET" -> me(exchange)
            path == "/api/v1/accounts/me" && method == "GET" -> Reply(200, caller(exchange).allData())
            path == "/api/v1/accounts/me" && (method == "PATCH" || method == "PUT") -> language(exchange)
            path == "/api/v1/accounts/me/import" && method == "POST" -> import(exchange)
            path == "/api/v1/accounts/me/import" && method == "GET" -> importStatus(exchange)
            path.startsWith("/api/v1/accounts/") && method == "PUT" ->
                claim(exchange, path.removePrefix("/api/v1/accounts/"))
            path == "/api/v1/onboardings/records" && method == "POST" ->
                post(exchange, flags, { it.onboardings }, backend::onboardingRecord)
            path == "/api/v1/calendar/records" && method == "POST" ->
                post(exchange, flags, { it.calendar }, backend::calendarRecord)
            path == "/api/v1/cycle/records" && method == "POST" ->
                post(exchange, flags, { it.cycles }, backend::cycleRecord)
            path == "/api/v1/calendar/records" && method == "PATCH" -> bulkDelete(exchange, flags, caller(exchange).calendar)
            path == "/api/v1/cycle/records" && method == "PATCH" -> bulkDelete(exchange, flags, caller(exchange).cycles)
            path.startsWith("/api/v1/onboardings/records/") && method == "DELETE" -> {
                val removed = caller(exchange).onboardings.remove(path.substringAfterLast('/'))
                if (removed != null) Reply(204, null) else Reply(404, detail("Not found."))
            }
            path == "/api/v1/notification/records" && method == "PUT" -> {
                val account = caller(exchange)
                account.reminders = backend.remindersRecord(body(exchange).asJsonObject)
                Reply(200, account.reminders)
            }
            else -> Reply(404, detail("Not found."))
        }
    }

    private fun body(exchange: HttpExchange): JsonElement {
        val text = exchange.requestBody.readAllBytes().toString(Charsets.UTF_8)
        return try {
            JsonParser.parseString(text)
        } catch (e: RuntimeException) {
            throw Reply(400, detail("JSON parse error"))
        }
    }

    /** The account a request is made for: `Bearer <access token>` or `TAT <anonymous token>`; else 401. */
    private fun caller(exchange: HttpExchange): Account {
        val header = exchange.requestHeaders.getFirst("Authorization")
            ?: throw Reply(401, detail("Authentication credentials were not provided."))
        val account = when {
            header.startsWith("Bearer ") -> backend.byAccessToken(header.removePrefix("Bearer "))
            header.startsWith("TAT ") -> backend.anonymous(header.removePrefix("TAT "))
            else -> null
        }
        return account ?: throw Reply(401, detail("Invalid token."))
    }

    /** The token endpoints take the app's own client credentials as Basic authorization. */
    private fun checkClient(exchange: HttpExchange) {
        val expected = "Basic " + Base64.getEncoder().encodeToString("$CLIENT_ID:$CLIENT_SECRET".toByteArray())
        if (exchange.requestHeaders.getFirst("Authorization") != expected) throw Reply(401, oauthError("invalid_client"))
    }

    /** Password grant (sign in: username, password) and refresh grant (refresh_token). */
    private fun token(exchange: HttpExchange): Reply {
        checkClient(exchange)
        val request = body(exchange).asJsonObject
        val grant = when (Backend.string(request, "grant_type")) {
            "password" -> {
                val account = Backend.string(request, "username")?.let(backend::byEmail)
                if (account == null || account.password != Backend.string(request, "password")) null
                else backend.issue(account)
            }
            "refresh_token" -> Backend.string(request, "refresh_token")?.let(backend::refresh)
            else -> throw Reply(400, oauthError("unsupported_grant_type"))
        } ?: throw Reply(400, oauthError("invalid_grant", "Invalid credentials given."))
        return Reply(200, JsonObject().apply {
            addProperty("access_token", grant.accessToken)
            addProperty("expires_in", 36000)
            addProperty("token_type", "Bearer")
            addProperty("scope", "read write")
            addProperty("refresh_token", grant.refreshToken)
        })
    }

    /** Unknown tokens are accepted too, as revocation endpoints do. */
    private fun revoke(exchange: HttpExchange): Reply {
        checkClient(exchange)
        Backend.string(body(exchange).asJsonObject, "token")?.let(backend::revoke)
        return Reply(200, null)
    }

    /** Field errors come back as lists under email, password1 and password2, as CreateAccountResponse reads them. */
    private fun register(request: JsonObject): Reply {
        val email = Backend.string(request, "email").orEmpty().trim()
        val password1 = Backend.string(request, "password1").orEmpty()
        val password2 = Backend.string(request, "password2").orEmpty()
        val errors = JsonObject()
        fun error(field: String, message: String) = errors.add(field, JsonArray().apply { add(message) })
        when {
            email.isEmpty() -> error("email", "This field is required.")
            !EMAIL.matches(email) -> error("email", "Enter a valid email address.")
            backend.byEmail(email) != null -> error("email", "A user is already registered with this e-mail address.")
        }
        when {
            password1.isEmpty() -> error("password1", "This field is required.")
            password1 != password2 -> error("password2", "The two password fields didn't match.")
        }
        if (errors.size() > 0) return Reply(400, errors)
        backend.register(email, password1)
        return Reply(201, detail("Account created."))
    }

    /** No mail leaves this machine; the answer is the same whether or not the address is known. */
    private fun resetPassword(request: JsonObject): Reply {
        if (Backend.string(request, "email").isNullOrBlank()) {
            return Reply(400, JsonObject().apply { add("email", JsonArray().apply { add("This field is required.") }) })
        }
        return Reply(200, detail("Password reset e-mail has been sent."))
    }

    /** The app's UserInfoResponse: user (email), auth (the token the request was made with), account (id). */
    private fun me(exchange: HttpExchange): Reply {
        val account = caller(exchange)
        return Reply(200, JsonObject().apply {
            addProperty("user", account.email.orEmpty())
            addProperty("auth", exchange.requestHeaders.getFirst("Authorization").substringAfter(' '))
            addProperty("account", account.id)
        })
    }

    private fun language(exchange: HttpExchange): Reply {
        val account = caller(exchange)
        account.language = Backend.string(body(exchange).asJsonObject, "language")
        return Reply(200, JsonObject().apply { addProperty("language", account.language) })
    }

    /** The signed-in user takes over the anonymous account's records; the anonymous token is then refused. */
    private fun claim(exchange: HttpExchange, anonymousToken: String): Reply {
        val user = caller(exchange)
        if (user.email == null) throw Reply(403, detail("Only a signed-in user can claim an account."))
        val anonymous = backend.anonymous(anonymousToken) ?: throw Reply(404, detail("Not found."))
        user.takeOver(anonymous)
        anonymous.claimed = true
        return Reply(200, detail("Account claimed."))
    }

    /** The upload is kept and turned into records by a worker after the answer; status goes uploaded -> done. */
    private fun import(exchange: HttpExchange): Reply {
        val account = caller(exchange)
        account.importData = body(exchange) as? JsonObject ?: throw Reply(400, detail("Expected a JSON object."))
        account.importStatus = "uploaded"
        executor?.execute { backend.runImport(account) } ?: backend.runImport(account)
        return Reply(201, JsonObject().apply { addProperty("status", "uploaded") })
    }

    private fun importStatus(exchange: HttpExchange): Reply {
        val status = caller(exchange).importStatus ?: throw Reply(404, detail("Not found."))
        return Reply(200, JsonObject().apply { addProperty("status", status) })
    }

    /**
     * Creates or updates records by id. With the full_return flag the stored records come back,
     * otherwise their ids.
     */
    private fun post(
        exchange: HttpExchange,
        flags: Map<String, String>,
        records: (Account) -> MutableMap<String, JsonObject>,
        toRecord: (JsonObject) -> JsonObject
    ): Reply {
        val store = records(caller(exchange))
        val requests = body(exchange) as? JsonArray ?: throw Reply(400, detail("Expected a list."))
        val saved = requests.map { request ->
            val id = Backend.string(request.asJsonObject, "id") ?: throw Reply(400, detail("Each record needs an id."))
            toRecord(request.asJsonObject).also { store[id] = it }
        }
        return Reply(201, JsonArray().apply {
            saved.forEach { if ("full_return" in flags) add(it) else add(it["id"]) }
        })
    }

    /**
     * {action: "bulk-delete", records: [ids]} -> {deleted: [...], error: [...]}. With ignore=true an
     * id that is not stored counts as deleted, so a delete for a record never sent still goes through.
     */
    private fun bulkDelete(exchange: HttpExchange, flags: Map<String, String>, store: MutableMap<String, JsonObject>): Reply {
        val request = body(exchange).asJsonObject
        if (Backend.string(request, "action") != "bulk-delete") throw Reply(400, detail("Unknown action."))
        val deleted = JsonArray()
        val errors = JsonArray()
        (request["records"] as? JsonArray)?.forEach { id ->
            if (store.remove(id.asString) != null || flags["ignore"] == "true") deleted.add(id) else errors.add(id)
        }
        return Reply(200, JsonObject().apply {
            add("deleted", deleted)
            add("error", errors)
        })
    }

    companion object {
        /** The app's own client credentials: its settings api_username and api_password (res/values/strings.xml). */
        const val CLIENT_ID = "spoton-android"
        const val CLIENT_SECRET = "local-dev-secret"

        private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
        private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
        private var running: StubServer? = null

        private fun detail(message: String) = JsonObject().apply { addProperty("detail", message) }

        private fun oauthError(error: String, description: String? = null) = JsonObject().apply {
            addProperty("error", error)
            description?.let { addProperty("error_description", it) }
        }

        private fun flag(port: Int) = "stubs.server.running.$port"

        /**
         * Starts the server on the loopback once per JVM and returns the running one. Robolectric
         * loads this class again in each of its sandboxes, so a server that another class loader
         * started is found through a system property and returned as a handle to the same port.
         */
        @JvmStatic
        @JvmOverloads
        @Synchronized
        fun start(port: Int = 8085): StubServer {
            running?.takeIf { it.port == port }?.let { return it }
            if (System.getProperty(flag(port)) != null) return StubServer(port, null, null)
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val executor = Executors.newSingleThreadExecutor { runnable ->
                Thread(runnable, "stub-server-$port").apply { isDaemon = true }
            }
            val server = StubServer(port, http, executor)
            http.createContext("/", server::handle)
            // One worker serves every request and runs the imports, so the state needs no locks.
            http.executor = executor
            http.start()
            System.setProperty(flag(port), "true")
            running = server
            return server
        }

        /** Stops the server this class loader started; a handle to another loader's server is left running. */
        @JvmStatic
        @Synchronized
        fun stop() {
            val server = running ?: return
            server.http?.stop(0)
            server.executor?.shutdown()
            System.clearProperty(flag(server.port))
            running = null
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toInt() ?: 8085)
            println("Stand-in server listening on ${server.url}")
        }
    }
}
