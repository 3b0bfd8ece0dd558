/*
 * STAND-IN: the app's backends cannot be had here, so this one small HTTP server (JDK HttpServer
 * plus Gson) serves exactly the endpoints the app's web clients call. Its data lives in memory,
 * seeded from stubs/standin-data.json, and every answer is computed from that state and the
 * request. Each area's endpoints are a StandInRoutes in this package, listed in `routes`.
 * Run it alone: mvn -q compile exec:java -Dexec.mainClass=com.privovio.standin.StandInServerKt
 */
package com.privovio.standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class StandInServer(port: Int = 0, seed: JsonObject = loadSeed()) {

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** Every area's endpoints; the first that answers a request wins. */
    val routes: List<StandInRoutes> = listOf(
        CommonRoutes(seed.section("common")),
        CellphoneRoutes(seed.section("cellphone")),
        CustomGroupRoutes(seed.section("customGroup")),
        StockPropertyRoutes(seed.section("stockProperty")),
        SerialNumberRoutes(seed.section("serialnumber")),
        AdNotifyInfoRoutes(seed.section("adnotifyinfo")),
        PodcastRoutes(seed.section("podcast")),
        OceanRoutes(seed.section("ocean")),
        NotificationRoutes(seed.section("notification")),
        UserProfileRoutes(seed.section("userProfile")),
        NotesRoutes(seed.section("notes")),
        MediaRoutes(seed.section("media")),
        PocketRoutes(seed.section("pocket")),
        YoutubeRoutes(seed.section("youtube")),
        VipRoutes(seed.section("vip")),
        ClubRoutes(seed.section("club")),
    )

    /** The base URL the app's one server setting is pointed at. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
    }

    fun start(): StandInServer = apply { server.start() }

    fun stop() = server.stop(0)

    inline fun <reified T : StandInRoutes> routes(): T = routes.filterIsInstance<T>().first()

    private fun answer(exchange: HttpExchange) {
        val request = StandInRequest(
            method = exchange.requestMethod,
            path = exchange.requestURI.rawPath.trimStart('/'),
            query = parseForm(exchange.requestURI.rawQuery),
            headers = exchange.requestHeaders.mapValues { it.value.firstOrNull().orEmpty() }
                .mapKeys { it.key.lowercase() },
            body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        )
        val reply = synchronized(this) {
            runCatching { routes.firstNotNullOfOrNull { it.handle(request) } }
                .getOrElse { StandInReply.error(500, 500, it.toString()) }
        } ?: StandInReply(404, null)
        val bytes = reply.body?.toByteArray() ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    companion object {
        const val DEFAULT_PORT = 8765
        val gson = Gson()

        fun loadSeed(): JsonObject =
            File("stubs/standin-data.json").takeIf { it.exists() }
                ?.let { JsonParser.parseString(it.readText()).asJsonObject } ?: JsonObject()

        fun parseForm(raw: String?): Map<String, String> =
            raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                val parts = it.split('=', limit = 2)
                URLDecoder.decode(parts[0], "UTF-8") to URLDecoder.decode(parts.getOrElse(1) { "" }, "UTF-8")
            }
    }
}

private fun JsonObject.section(name: String): JsonObject = getAsJsonObject(name) ?: JsonObject()

fun main() {
    val server = StandInServer(StandInServer.DEFAULT_PORT).start()
    println("Stand-in server at ${server.url}")
}
