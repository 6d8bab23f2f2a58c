package stubs.api

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Stand-in for the app's REST API server, which can't be had here: a small HTTP server on this
 * machine (loopback only) that keeps its state in memory, seeded from `data.json` beside this
 * file, and computes every answer from the request and that state. It serves only the endpoints
 * that the app calls. The app reaches it through `config.AppConfig.baseUrl` ([url]).
 */
class ApiStandIn(seed: String = ApiStandIn::class.java.getResource("/data.json")!!.readText()) {

    val state: JsonObject = JsonParser.parseString(seed).asJsonObject
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val routes = ArrayList<Route>()

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    /** One request: its path parameters, query, caller and body. */
    class Call(val params: List<String>, val query: Map<String, String>, val user: JsonObject?, val body: JsonElement, val headers: Map<String, String> = emptyMap())

    /** An answer with a status other than 200. */
    class Failure(val status: Int, message: String) : Exception(message)

    private class Route(val method: String, val pattern: Regex, val handler: (Call) -> JsonElement)

    init {
        ApiRoutes.register(this)
        RewardsRoutes.register(this)
        CourseRoutes.register(this)
        CourseRoutes.registerLiveSchedule(this)
        CourseContentRoutes.register(this)
        ToolsRoutes.register(this)
        BatchRoutes.register(this)
        HomeCards.register(this)
        HomePromptRoutes.register(this)
        ResourceRoutes.register(this)
        server.createContext("/") { exchange -> answer(exchange) }
    }

    fun route(method: String, path: String, handler: (Call) -> JsonElement) {
        val pattern = path.trim('/').replace(Regex("\\{[^/]+}"), "([^/]+)")
        routes.add(Route(method, Regex(pattern), handler))
    }

    fun start(): ApiStandIn = apply { server.start() }

    fun stop() = server.stop(0)

    /** The stored user of an access token: none for a guest, a 401 for an unknown token. */
    private fun caller(token: String?): JsonObject? {
        if (token.isNullOrEmpty()) return null
        return state.getAsJsonArray("users").map { it.asJsonObject }
            .firstOrNull { it.get("accessToken").asString == token }
            ?: throw Failure(401, "unknown access token")
    }

    private fun answer(exchange: HttpExchange) {
        val (status, body) = try {
            val path = exchange.requestURI.path.trim('/')
            val route = routes.firstOrNull { it.method == exchange.requestMethod && it.pattern.matches(path) }
                ?: throw Failure(404, "no endpoint ${exchange.requestMethod} $path")
            val params = route.pattern.matchEntire(path)!!.groupValues.drop(1)
            val text = exchange.requestBody.readBytes().decodeToString()
            val json = if (text.isBlank()) JsonNull.INSTANCE else JsonParser.parseString(text)
            val call = Call(params, query(exchange.requestURI.rawQuery), caller(exchange.requestHeaders.getFirst("x-access-token") ?: exchange.requestHeaders.getFirst("x-wl-access-token")), json,
                exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() })
            200 to route.handler(call)
        } catch (e: Failure) {
            e.status to JsonObject().apply { addProperty("message", e.message) }
        } catch (e: Exception) {
            500 to JsonObject().apply { addProperty("message", e.toString()) }
        }
        val bytes = (if (body.isJsonPrimitive) body.asString else body.toString()).toByteArray()
        exchange.responseHeaders.add("Content-Type", if (body.isJsonPrimitive) "text/html" else "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
}
