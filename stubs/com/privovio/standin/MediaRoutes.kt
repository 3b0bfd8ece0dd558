/*
 * STAND-IN: the media endpoints (MediaWeb): the media list filtered by tag and charge type and paged
 * by skip/fetch (charge type 0 is all), one medium by id, and a medium's playing URL, over the videos
 * held in memory.
 */
package com.privovio.standin

import com.google.gson.JsonObject

class MediaRoutes(seed: JsonObject) : StandInRoutes {

    data class Medium(val mediaId: Long, val title: String, val tagIds: List<Int>, val chargeType: Int, val url: String)

    val media = mutableListOf<Medium>()

    init {
        seed.getAsJsonArray("media")?.forEach { media += StandInServer.gson.fromJson(it, Medium::class.java) }
    }

    override fun handle(request: StandInRequest): StandInReply? = when (request.path) {
        "api/media/GetMediaListByAppId" -> {
            val input = StandInServer.gson.fromJson(request.body, JsonObject::class.java)
            val tagId = input["tagId"].asInt
            val chargeType = input["chargeType"].asInt
            StandInReply.json(media.filter { tagId in it.tagIds && (chargeType == 0 || it.chargeType == chargeType) }
                .drop(input["skipCount"].asInt).take(input["fetchCount"].asInt)
                .map { it.info() })
        }
        "api/media/GetMediaByMediaId" -> medium(request)?.let { StandInReply.json(it.info()) } ?: StandInReply.error(404, 404, "no such medium")
        "api/media/GetMediaUrlByMediaId" -> medium(request)?.let { StandInReply.json(it.url) } ?: StandInReply.error(404, 404, "no such medium")
        else -> null
    }

    private fun medium(request: StandInRequest) = media.find { it.mediaId.toString() == request.query["mediaId"] }

    private fun Medium.info() = mapOf("mediaId" to mediaId, "title" to title, "chargeType" to chargeType)
}
