/*
 * STAND-IN: the member profile endpoint (UserProfileRepositoryImpl): a multipart photo upload by
 * the session's member, stored under a URL made from the member and the file name, which is the
 * answer. An unknown session is refused with 401.
 */
package com.privovio.standin

import com.google.gson.JsonObject

class UserProfileRoutes(seed: JsonObject) : StandInRoutes {

    /** Session token → member id. */
    val sessions = mutableMapOf<String, Long>()

    /** Member id → the URL of the photo last uploaded. */
    val photoUrls = mutableMapOf<Long, String>()

    init {
        seed.getAsJsonObject("sessions")?.entrySet()?.forEach { sessions[it.key] = it.value.asLong }
    }

    override fun handle(request: StandInRequest): StandInReply? {
        if (request.method != "POST" || request.path != "api/member/photo") return null
        val member = sessions[request.bearer] ?: return StandInReply.error(401, 401, "unknown session")
        val fileName = Regex("filename=\"([^\"]+)\"").find(request.body)?.groupValues?.get(1)
            ?: return StandInReply.error(400, 400, "no image")
        photoUrls[member] = "media/member/$member/photo/$fileName"
        return StandInReply.json(mapOf("imageUrl" to photoUrls[member]))
    }
}
