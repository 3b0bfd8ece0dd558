/*
 * The outcome of a registration, as ResponseCode maps the server's codes.
 */
package com.privovio.elsafen.model

enum class RegisterState {
    SUCCESS,
    REGISTERED,
    BLACKED
}
