/*
 * STAND-IN: the ad notification info endpoint. It answers the first seeded info meant for the
 * asker's pro status ("audience": "free", "pro" or "all"), or refuses when there is none.
 */
package com.privovio.standin

import com.google.gson.JsonObject

class AdNotifyInfoRoutes(seed: JsonObject) : StandInRoutes {

    /** Every info the server holds, in order. */
    val infos = mutableListOf<JsonObject>()

    init {
        seed.getAsJsonArray("infos")?.forEach { infos.add(it.asJsonObject) }
    }

    override fun handle(request: StandInRequest): StandInReply? = when (request.path) {
        "api/adnotifyinfo/info" -> {
            val audience = if (request.query["isPro"] == "true") "pro" else "free"
            infos.firstOrNull { it.get("audience")?.asString in setOf(audience, "all") }
                ?.let { StandInReply(200, it.toString()) }
                ?: StandInReply.error(404, 404, "no info")
        }
        else -> null
    }
}
