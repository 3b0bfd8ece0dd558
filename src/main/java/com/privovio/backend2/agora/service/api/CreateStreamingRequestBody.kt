/*
 * Gson request body for creating a stream. The JSON names match the property names, and streamType
 * is AUDIO unless the caller passes another value.
 */
package com.privovio.backend2.agora.service.api

import com.google.gson.annotations.SerializedName

internal data class CreateStreamingRequestBody(
    @SerializedName("title")
    val title: String,
    @SerializedName("scheduledStartUnixTimeMs")
    val scheduledStartUnixTimeMs: Long,
    @SerializedName("isVipOnly")
    val isVipOnly: Boolean,
    @SerializedName("streamType")
    val streamType: StreamType = StreamType.AUDIO
)
