/*
 * STAND-IN: the custom-group endpoints (CustomGroup2Web): groups per market type, created,
 * rewritten and deleted in memory, and the user configuration holding each group's order.
 * A blank or taken group name is refused with an error body; an unknown group id gets a bare 404.
 */
package com.privovio.standin

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

class CustomGroupRoutes(seed: JsonObject) : StandInRoutes {

    data class Group(val id: String, val name: String?, val type: String, val stockList: List<String>?)

    /** Group id → group, in creation order. */
    val groups = linkedMapOf<String, Group>()

    /** Group id → its order in the user configuration. */
    val orders = mutableMapOf<String, Int>()

    private var lastId = 0

    init {
        seed.getAsJsonArray("groups")?.forEach { add(StandInServer.gson.fromJson(it, Group::class.java)) }
    }

    private fun add(group: Group) {
        groups[group.id] = group
        orders[group.id] = (orders.values.maxOrNull() ?: 0) + 1
        lastId++
    }

    private fun refusal(name: String?, type: String, id: String?): StandInReply? = when {
        name.isNullOrBlank() -> StandInReply.error(400, 1001, "group name required")
        groups.values.any { it.type == type && it.name == name && it.id != id } -> StandInReply.error(409, 1002, "group name taken")
        else -> null
    }

    override fun handle(request: StandInRequest): StandInReply? {
        if (!request.path.startsWith("api/customgroup2/")) return null
        val path = request.path.removePrefix("api/customgroup2/")
        val id = path.removePrefix("groups/").takeIf { path.startsWith("groups/") }
        return when {
            path == "groups" && request.method == "GET" ->
                StandInReply.json(groups.values.filter { it.type == request.query["marketType"] })
            path == "groups" && request.method == "POST" -> {
                val body = StandInServer.gson.fromJson(request.body, JsonObject::class.java)
                val name = body.get("name")?.asString
                val type = body.get("marketType")?.asString.orEmpty()
                refusal(name, type, null) ?: Group("cg${lastId + 1}", name, type, emptyList()).let {
                    add(it)
                    StandInReply.json(mapOf("id" to it.id))
                }
            }
            id != null && id !in groups -> StandInReply(404, null)
            id != null && request.method == "PUT" -> {
                val group = StandInServer.gson.fromJson(request.body, Group::class.java)
                refusal(group.name, group.type, id) ?: run {
                    groups[id] = group.copy(id = id)
                    StandInReply.json(emptyMap<String, Any>())
                }
            }
            id != null && request.method == "DELETE" -> {
                groups.remove(id)
                orders.remove(id)
                StandInReply.json(emptyMap<String, Any>())
            }
            path == "configuration" && request.method == "GET" -> StandInReply.json(mapOf("customGroupOrders" to orders))
            path == "configuration" && request.method == "PUT" -> {
                val listed: List<Group> = StandInServer.gson.fromJson(request.body, object : TypeToken<List<Group>>() {}.type)
                if (listed.any { it.id !in groups }) StandInReply(404, null)
                else {
                    listed.forEachIndexed { index, group -> orders[group.id] = index + 1 }
                    StandInReply.json(emptyMap<String, Any>())
                }
            }
            else -> null
        }
    }
}
