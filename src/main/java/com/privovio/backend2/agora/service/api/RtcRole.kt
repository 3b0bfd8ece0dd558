/*
 * The role a token grants in a channel. Requests send it as a number, so replies are read by number
 * too.
 */
package com.privovio.backend2.agora.service.api

import com.google.gson.annotations.SerializedName

internal enum class RtcRole {
    @SerializedName("1") PUBLISHER,
    @SerializedName("2") SUBSCRIBER
}
