/*
 * Gson model of the server's reply to stream creation. It echoes the request fields and adds the
 * id, status, push flag, publisher list and counts. Here streamType is a plain string rather than
 * the StreamType enum, and agora, host and startUnixTimeMs may be null.
 */
package com.privovio.backend2.agora.service.api

import com.google.gson.annotations.SerializedName

internal data class CreateStreamingResponseBody(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("scheduledStartUnixTimeMs")
    val scheduledStartUnixTimeMs: Long,
    @SerializedName("isVipOnly")
    val isVipOnly: Boolean,
    @SerializedName("isNeedPush")
    val isNeedPush: Boolean,
    @SerializedName("status")
    val status: StreamingStatus,
    @SerializedName("streamType")
    val streamType: String,
    @SerializedName("agora")
    val agora: AgoraStreamingInfo?,
    @SerializedName("host")
    val host: StreamingUserInfo?,
    @SerializedName("startUnixTimeMs")
    val startUnixTimeMs: Long?,
    @SerializedName("publishers")
    val publishers: List<StreamingUserInfo> = emptyList(),
    @SerializedName("publisherCount")
    val publisherCount: Int,
    @SerializedName("subscriberCount")
    val subscriberCount: Int
)
