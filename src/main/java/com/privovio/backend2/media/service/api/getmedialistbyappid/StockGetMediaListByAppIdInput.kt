/*
 * The request of the media list: how many to skip and fetch, the tag and the charge type.
 */
package com.privovio.backend2.media.service.api.getmedialistbyappid

import com.google.gson.annotations.SerializedName

data class StockGetMediaListByAppIdInput(
    @SerializedName("skipCount") val skipCount: Int,
    @SerializedName("fetchCount") val fetchCount: Int,
    @SerializedName("tagId") val tagId: Int,
    @SerializedName("chargeType") val chargeType: Int
)
