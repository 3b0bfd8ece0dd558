/*
 * STAND-IN: one area's endpoints of the stand-in server, with the request and reply it sees.
 */
package com.privovio.standin

interface StandInRoutes {
    /** The reply to the request, or null when the request is not one of this area's. */
    fun handle(request: StandInRequest): StandInReply?
}

data class StandInRequest(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val body: String
) {
    /** The url-encoded form fields of a POST. */
    val form: Map<String, String> get() = StandInServer.parseForm(body)

    /** The bearer token of the Authorization header, or "". */
    val bearer: String get() = headers["authorization"].orEmpty().removePrefix("Bearer ")
}

data class StandInReply(val code: Int, val body: String?, val contentType: String = "application/json") {
    companion object {
        fun json(value: Any?, code: Int = 200) = StandInReply(code, StandInServer.gson.toJson(value))

        /** A refusal: the error body {"message", "detail": {"code", "message"}} the clients map to ServerException. */
        fun error(httpCode: Int, code: Int, message: String) = json(
            mapOf("message" to message, "detail" to mapOf("code" to code, "message" to message)), httpCode
        )
    }
}
