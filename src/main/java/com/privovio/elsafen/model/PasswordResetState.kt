/*
 * The outcome of a password reset request, as ResponseCode maps the server's codes.
 */
package com.privovio.elsafen.model

enum class PasswordResetState {
    EMAIL_ALREADY_SEND,
    INVALID_ACCOUNT
}
