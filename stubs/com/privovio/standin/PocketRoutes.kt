/*
 * STAND-IN: the broker's pocket endpoints (TwPocketWeb): identity-card login and logout with
 * in-memory sessions, the user's info and accounts, each account's deliveries (seeded as days from
 * today, Taipei time), the certificate at the certificate authority, and one-time passwords
 * (a verified one issues the certificate). A test may set `refusing` to have every call refused.
 */
package com.privovio.standin

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class PocketRoutes(seed: JsonObject) : StandInRoutes {

    class Account(val branchId: String, val name: String)

    class Certificate(var status: String, var startDate: String?, var endDate: String?)

    class User(
        val password: String,
        val birthday: String,
        val cellphone: String,
        val accessToken: String,
        val accounts: List<Account>,
        val certificate: Certificate
    )

    class Delivery(val deliveryDate: String, val receivableOrPayableMoney: Long?)

    /** Identity card number → user. */
    val users = mutableMapOf<String, User>()

    /** "branchId/name" → that account's deliveries. */
    val deliveries = mutableMapOf<String, MutableList<Delivery>>()

    /** Session token → identity card number. */
    val sessions = mutableMapOf<String, String>()

    /** Logins so far; each session token takes the next number, so no two sessions share one. */
    private var logins = 0

    /** Identity card number → the one-time password last sent. */
    val passwords = mutableMapOf<String, String>()

    /** When true every call is refused, as a broker out of service. */
    var refusing = false

    private val zone = TimeZone.getTimeZone("Asia/Taipei")

    private fun day(offset: Int, years: Int = 0): String = SimpleDateFormat("yyyyMMdd", Locale.US)
        .apply { timeZone = zone }
        .format(Calendar.getInstance(zone).apply { add(Calendar.DATE, offset); add(Calendar.YEAR, years) }.time)

    init {
        seed.getAsJsonObject("users")?.entrySet()?.forEach { (id, value) ->
            users[id] = StandInServer.gson.fromJson(value, User::class.java)
        }
        seed.getAsJsonObject("deliveries")?.entrySet()?.forEach { (account, list) ->
            deliveries[account] = list.asJsonArray.map {
                val item = it.asJsonObject
                Delivery(day(item["dayOffset"].asInt), item["money"]?.takeUnless { m -> m.isJsonNull }?.asLong)
            }.toMutableList()
        }
    }

    private fun ok() = StandInReply.json(mapOf("ok" to true))

    override fun handle(request: StandInRequest): StandInReply? {
        if (!request.path.startsWith("pocket/")) return null
        if (refusing) return StandInReply.error(503, 503, "out of service")
        val form = request.form
        val idCard = sessions[request.bearer]
        val user = idCard?.let { users[it] }
        return when (request.path) {
            "pocket/tw/login" -> {
                val id = form["idNumber"].orEmpty()
                if (users[id]?.password != form["password"]) return StandInReply.error(401, 401, "帳號或密碼錯誤")
                val token = "pocket-session-${++logins}"
                sessions[token] = id
                StandInReply.json(mapOf("sessionToken" to token))
            }
            "pocket/tw/otp/cellphone", "pocket/tw/otp/send" -> {
                val id = form["idCard"].orEmpty()
                val owner = users[id]?.takeIf { it.birthday == form["birthday"] }
                    ?: return StandInReply.error(404, 404, "查無資料")
                if (request.path.endsWith("send")) {
                    passwords[id] = (100000..999999).random().toString()
                    ok()
                } else StandInReply.json(mapOf("cellphone" to owner.cellphone))
            }
            "pocket/tw/otp/verify" -> {
                val id = form["idCard"].orEmpty()
                if (passwords[id] == null || passwords[id] != form["password"]) return StandInReply.error(400, 400, "驗證碼錯誤")
                passwords.remove(id)
                users.getValue(id).certificate.apply { status = "None"; startDate = day(0); endDate = day(0, 1) }
                ok()
            }
            else -> user?.let { answer(request, it) } ?: StandInReply.error(401, 401, "not logged in")
        }
    }

    private fun answer(request: StandInRequest, user: User): StandInReply = when (request.path) {
        "pocket/tw/logout" -> {
            sessions.remove(request.bearer)
            ok()
        }
        "pocket/tw/user" -> StandInReply.json(
            mapOf(
                "accessToken" to user.accessToken,
                "identityCard" to sessions[request.bearer],
                "currentAccount" to user.accounts.first(),
                "accounts" to user.accounts
            )
        )
        "pocket/tw/delivery-detail" -> {
            val account = user.accounts.firstOrNull { it.branchId == request.query["branchId"] && it.name == request.query["accountId"] }
            if (account == null) StandInReply.error(403, 403, "not your account")
            else StandInReply.json(mapOf("deliveryDetails" to deliveries["${account.branchId}/${account.name}"].orEmpty()))
        }
        "pocket/ca/status" -> StandInReply.json(mapOf("status" to user.certificate.status))
        "pocket/ca/content" -> StandInReply.json(mapOf("startDate" to user.certificate.startDate, "endDate" to user.certificate.endDate))
        "pocket/ca/update" -> if (user.certificate.status != "Update") StandInReply.error(409, 409, "nothing to extend") else {
            user.certificate.apply { status = "None"; startDate = day(0); endDate = day(0, 1) }
            ok()
        }
        else -> StandInReply(404, null)
    }
}
