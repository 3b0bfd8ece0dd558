/*
 * STAND-IN: the common member endpoints (CommonWeb): the session's access token and the e-mail
 * accounts, registered and reset in memory.
 */
package com.privovio.standin

import com.google.gson.JsonObject

class CommonRoutes(seed: JsonObject) : StandInRoutes {

    /** Session token → the access token the server holds for it. */
    val accessTokens = mutableMapOf<String, String>()

    /** E-mail account → password. */
    val emailAccounts = mutableMapOf<String, String>()

    init {
        seed.getAsJsonObject("accessTokens")?.entrySet()?.forEach { accessTokens[it.key] = it.value.asString }
        seed.getAsJsonObject("emailAccounts")?.entrySet()?.forEach { emailAccounts[it.key] = it.value.asString }
    }

    override fun handle(request: StandInRequest): StandInReply? = when (request.path) {
        "api/common/accesstoken" -> accessTokens[request.bearer]
            ?.let { StandInReply.json(mapOf("accessToken" to it)) }
            ?: StandInReply.error(401, 401, "unknown session")
        "api/common/register/email" -> {
            val account = request.form["account"].orEmpty()
            when {
                account.isBlank() -> StandInReply.json(mapOf("responseCode" to 400))
                account in emailAccounts -> StandInReply.json(mapOf("responseCode" to 409))
                else -> {
                    emailAccounts[account] = request.form["password"].orEmpty()
                    StandInReply.json(mapOf("responseCode" to 0))
                }
            }
        }
        "api/common/forgotpassword/email" ->
            if (request.form["email"] in emailAccounts) StandInReply.json(mapOf("responseCode" to 0))
            else StandInReply.error(400, 404, "no such account")
        else -> null
    }
}
