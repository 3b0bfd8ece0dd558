/*
 * STAND-IN: the podcast endpoints (podcastbackend's PodcastService, and the same calls under
 * StreamingMediaService.Api/ for stockauthoritypodcast's ReplacePodcastService): one episode by id,
 * and a podcaster with its episodes published before `before` (0 = no bound), sorted by pubDate
 * (order 1 = ascending, else descending) and cut to `amount`; a POSTed record of a known episode is
 * a bare 204. An unknown id is a bare 404.
 */
package com.privovio.standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class PodcastRoutes(seed: JsonObject) : StandInRoutes {

    /** trackId → the podcaster's fields. */
    val podcasters = mutableMapOf<Long, JsonObject>()

    /** Every episode, each with the trackId of its podcaster. */
    val episodes = mutableListOf<JsonObject>()

    init {
        seed.getAsJsonArray("podcasters")?.forEach { podcasters[it.asJsonObject["trackId"].asLong] = it.asJsonObject }
        seed.getAsJsonArray("episodes")?.forEach { episodes += it.asJsonObject }
    }

    override fun handle(request: StandInRequest): StandInReply? {
        val path = request.path.removePrefix("StreamingMediaService.Api/")
        if (!path.startsWith("api/v1/Podcast/")) return null
        val rest = path.removePrefix("api/v1/Podcast/")
        if (request.method == "POST" && rest.endsWith("/record")) {
            val known = episodes.any { it["id"].asLong == rest.removeSuffix("/record").toLongOrNull() }
            return StandInReply(if (known) 204 else 404, null)
        }
        if (request.method != "GET") return null
        return if (rest.startsWith("episode/")) {
            episodes.find { it["id"].asLong == rest.removePrefix("episode/").toLongOrNull() }
                ?.let { StandInReply.json(episodeJson(it)) } ?: StandInReply(404, null)
        } else {
            val podcaster = rest.toLongOrNull()?.let { podcasters[it] } ?: return StandInReply(404, null)
            val before = request.query["before"]?.toLongOrNull() ?: 0L
            val list = episodes.filter { it["trackId"].asLong == podcaster["trackId"].asLong }
                .filter { before <= 0 || it["pubDate"].asLong < before }
                .sortedBy { it["pubDate"].asLong }
                .let { if (request.query["order"] == "1") it else it.reversed() }
                .take(request.query["amount"]?.toIntOrNull() ?: Int.MAX_VALUE)
            StandInReply.json(podcaster.deepCopy().apply {
                add("episodes", JsonArray().apply { list.forEach { add(episodeJson(it)) } })
            })
        }
    }

    private fun episodeJson(episode: JsonObject) = episode.deepCopy().apply {
        add("podcast", podcasters[remove("trackId").asLong])
    }
}
