/*
 * STAND-IN: the phone-account endpoints (CellphoneWeb): accounts registered in memory, keyed by
 * country code and number; a password reset for an unknown account is refused.
 */
package com.privovio.standin

import com.google.gson.JsonObject

class CellphoneRoutes(seed: JsonObject) : StandInRoutes {

    /** "countryCode-cellphone" → password. */
    val accounts = mutableMapOf<String, String>()

    init {
        seed.getAsJsonObject("accounts")?.entrySet()?.forEach { accounts[it.key] = it.value.asString }
    }

    override fun handle(request: StandInRequest): StandInReply? {
        val form = request.form
        val key = "${form["countryCode"].orEmpty()}-${form["cellphone"].orEmpty()}"
        return when (request.path) {
            "api/cellphone/register" -> {
                val isNew = form["cellphone"].orEmpty().isNotBlank() && key !in accounts
                if (isNew) accounts[key] = form["password"].orEmpty()
                StandInReply.json(mapOf("isSuccess" to isNew))
            }
            "api/cellphone/forgotpassword" ->
                if (key in accounts) StandInReply.json(mapOf("isSuccess" to true))
                else StandInReply.error(400, 404, "no such account")
            else -> null
        }
    }
}
