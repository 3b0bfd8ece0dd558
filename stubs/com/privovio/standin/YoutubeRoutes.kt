/*
 * STAND-IN: YouTube cannot be had here; this serves the app's YouTube video look-up (YoutubeWeb,
 * `youtube/video?id=`) over the few videos held in memory.
 */
package com.privovio.standin

import com.google.gson.JsonObject

class YoutubeRoutes(seed: JsonObject) : StandInRoutes {

    val videos = seed.getAsJsonArray("videos")?.map { it.asJsonObject }.orEmpty().toMutableList()

    override fun handle(request: StandInRequest): StandInReply? = when (request.path) {
        "youtube/video" -> videos.find { it["id"].asString == request.query["id"] }
            ?.let { StandInReply(200, it.toString()) } ?: StandInReply.error(404, 404, "no such video")
        else -> null
    }
}
