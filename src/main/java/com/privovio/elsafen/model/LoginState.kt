/*
 * The outcome of a login, as ResponseCode maps the server's codes.
 */
package com.privovio.elsafen.model

enum class LoginState {
    SUCCESS,
    INVALID_LOGIN,
    REGISTRATION_NOT_DONE,
    FB_NEW_ACCOUNT
}
