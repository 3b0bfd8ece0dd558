/*
 * STAND-IN: the member server (UserService: the member and membership of a session) and the CRM
 * live-chat endpoint (CRMManager), with the live-chat page it links to. Every membership is
 * unpaid: proExpiresAt is 0 unless a test sets a member's expiry in `proExpiresAt`. A test sets
 * `crmAvailable = false` to make the CRM refuse.
 */
package com.privovio.standin

import com.google.gson.JsonObject

class VipRoutes(seed: JsonObject) : StandInRoutes {

    data class Member(val guid: String, val channelId: Int, val avatarPath: String?)

    /** Session token → member. */
    val members = mutableMapOf<String, Member>()

    /** Member guid → end of the paid membership (epoch ms); no entry = never paid. */
    val proExpiresAt = mutableMapOf<String, Long>()

    var crmAvailable = true

    private var chatTickets = 0

    init {
        seed.getAsJsonObject("members")?.entrySet()?.forEach {
            members[it.key] = StandInServer.gson.fromJson(it.value, Member::class.java)
        }
    }

    override fun handle(request: StandInRequest): StandInReply? = when (request.path) {
        "api/vip/member" -> members[request.bearer]?.let {
            StandInReply.json(mapOf("guid" to it.guid, "channelId" to it.channelId, "avatarPath" to it.avatarPath,
                "authState" to mapOf("proExpiresAt" to (proExpiresAt[it.guid] ?: 0L))))
        } ?: StandInReply.error(401, 401, "unknown session")
        "api/crm/livechat" -> if (!crmAvailable) StandInReply.error(503, 503, "customer service unavailable") else {
            val member = members[request.bearer]?.guid ?: "guest"
            val vip = request.query["isPro"] == "true"
            StandInReply.json(mapOf("url" to "http://${request.headers["host"]}/crm/chat?ticket=${++chatTickets}&member=$member&vip=$vip"))
        }
        "crm/chat" -> StandInReply(200, "<html><body>Customer service, ticket ${request.query["ticket"]}</body></html>", "text/html")
        else -> null
    }
}
