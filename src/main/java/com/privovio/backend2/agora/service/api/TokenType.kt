/*
 * The kind of a streaming token. Requests send it as a number, so replies are read by number too.
 */
package com.privovio.backend2.agora.service.api

import com.google.gson.annotations.SerializedName

internal enum class TokenType {
    @SerializedName("1") RTC,
    @SerializedName("2") RTM
}
