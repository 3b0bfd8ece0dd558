/*
 * One medium of the media list.
 */
package com.privovio.backend2.media.service.api.getmedialistbyappid

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a medium missing mediaId, title or chargeType still parses.
 */
data class VideoInfo(
    @SerializedName("mediaId") val mediaId: Long?,
    @SerializedName("title") val title: String?,
    @SerializedName("chargeType") val chargeType: Int?
)
