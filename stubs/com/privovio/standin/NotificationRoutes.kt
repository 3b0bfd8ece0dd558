/*
 * STAND-IN: the member notification endpoints (NotificationV2RepositoryImpl): a page of one tab
 * (LOADING or FAILED), newest first, created before the base article (0 = from the newest), at
 * most pageSize long; and the member's newest notification (204 when there is none). An unknown
 * member is a bare 404.
 */
package com.privovio.standin

import com.google.gson.JsonObject

class NotificationRoutes(seed: JsonObject) : StandInRoutes {

    var pageSize = seed.get("pageSize")?.asInt ?: 20

    /** memberId → tab name → its notifications (NotificationListData JSON). */
    val members = mutableMapOf<Long, MutableMap<String, MutableList<JsonObject>>>()

    init {
        seed.getAsJsonObject("members")?.entrySet()?.forEach { (member, tabs) ->
            members[member.toLong()] = tabs.asJsonObject.entrySet()
                .associate { (tab, list) -> tab to list.asJsonArray.map { it.asJsonObject }.toMutableList() }
                .toMutableMap()
        }
    }

    override fun handle(request: StandInRequest): StandInReply? {
        val parts = request.path.split('/')
        if (request.method != "GET" || parts.size != 6 || parts.take(4) != listOf("api", "notification", "v2", "member")) return null
        val tabs = parts[4].toLongOrNull()?.let { members[it] } ?: return StandInReply(404, null)
        val all = tabs.values.flatten()
        return when (parts[5]) {
            "newest" -> all.maxByOrNull { it.time() }?.let { StandInReply.json(it) } ?: StandInReply(204, null)
            "tab" -> {
                val base = request.query["baseArticleId"]?.toLongOrNull() ?: 0L
                val before = if (base <= 0) Long.MAX_VALUE else all.find { it["articleId"].asLong == base }?.time() ?: 0L
                StandInReply.json(tabs[request.query["status"]].orEmpty()
                    .filter { it.time() < before }
                    .sortedByDescending { it.time() }
                    .take(pageSize))
            }
            else -> null
        }
    }

    private fun JsonObject.time() = get("createTime").asLong
}
