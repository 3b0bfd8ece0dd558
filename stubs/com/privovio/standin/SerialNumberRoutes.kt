/*
 * STAND-IN: the serial-number endpoint that opens a member's trial authority. It refuses unless
 * trialOpenable is set, which only a test does; a member gets the trial once.
 */
package com.privovio.standin

import com.google.gson.JsonObject

class SerialNumberRoutes(seed: JsonObject) : StandInRoutes {

    /** The members the server knows. */
    val members = mutableSetOf<String>()

    /** Whether a trial may be opened at all; false unless a test sets it. */
    var trialOpenable = false

    /** The members whose trial has been opened. */
    val trialMembers = mutableSetOf<String>()

    init {
        seed.getAsJsonArray("members")?.forEach { members.add(it.asString) }
    }

    override fun handle(request: StandInRequest): StandInReply? = when (request.path) {
        "api/serialnumber/trial" -> {
            val memberId = request.form["memberId"].orEmpty()
            when {
                memberId !in members -> StandInReply.error(401, 401, "not a member")
                memberId in trialMembers -> StandInReply.error(409, 409, "trial already used")
                !trialOpenable -> StandInReply.error(403, 403, "trial not available")
                else -> {
                    trialMembers.add(memberId)
                    StandInReply.json(mapOf("memberId" to memberId, "isPro" to true))
                }
            }
        }
        else -> null
    }
}
