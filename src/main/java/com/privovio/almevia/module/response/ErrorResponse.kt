/*
 * The error part of a server's reply to a login-library request: its code and message.
 */
package com.privovio.almevia.module.response

class ErrorResponse {
    data class Error(val code: Int, val message: String)
}
