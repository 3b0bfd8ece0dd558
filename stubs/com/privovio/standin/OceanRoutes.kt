/*
 * STAND-IN: the ocean (forum) article endpoints (OceanWeb): a channel's articles by weight (here
 * the article id, highest first), below a base article id (0 = no bound) and cut to fetchCount,
 * and one article by id. An unknown channel or article is a bare 404.
 */
package com.privovio.standin

import com.google.gson.JsonObject

class OceanRoutes(seed: JsonObject) : StandInRoutes {

    val channels = mutableSetOf<Long>()

    /** Every article, as Article JSON; its channel is locationChannelInfo.channelId. */
    val articles = mutableListOf<JsonObject>()

    init {
        seed.getAsJsonArray("channels")?.forEach { channels += it.asLong }
        seed.getAsJsonArray("articles")?.forEach { articles += it.asJsonObject }
    }

    override fun handle(request: StandInRequest): StandInReply? {
        val parts = request.path.split('/')
        if (request.method != "GET" || parts.size < 4 || parts[0] != "api" || parts[1] != "ocean") return null
        return when {
            parts.size == 4 && parts[2] == "article" && parts[3].toLongOrNull() != null ->
                articles.find { it.id() == parts[3].toLongOrNull() }?.let { StandInReply.json(it) } ?: StandInReply(404, null)
            parts.size == 6 && parts[2] == "channel" && parts[4] == "article" && parts[5] == "weight" -> {
                val channelId = parts[3].toLongOrNull()?.takeIf { it in channels } ?: return StandInReply(404, null)
                val base = request.query["baseArticleId"]?.toLongOrNull() ?: 0L
                StandInReply.json(articles
                    .filter { it.getAsJsonObject("locationChannelInfo")?.get("channelId")?.asLong == channelId }
                    .filter { base <= 0 || it.id() < base }
                    .sortedByDescending { it.id() }
                    .take(request.query["fetchCount"]?.toIntOrNull() ?: Int.MAX_VALUE))
            }
            else -> null
        }
    }

    private fun JsonObject.id() = get("articleId").asLong
}
