/*
 * STAND-IN: the stock-property list (StockPropertyRepositoryImpl): the commodities that can be
 * ordered, held in memory.
 */
package com.privovio.standin

import com.google.gson.JsonObject

class StockPropertyRoutes(seed: JsonObject) : StandInRoutes {

    /** The ids of the commodities in the list, in order. */
    val ids = seed.getAsJsonArray("ids")?.map { it.asString }.orEmpty().toMutableList()

    override fun handle(request: StandInRequest): StandInReply? =
        if (request.path == "api/stockproperty") StandInReply.json(ids.map { mapOf("id" to it) }) else null
}
