/*
 * A podcast together with its episode list, as the streaming media podcast API returns it; every
 * property is nullable so that a payload missing any key still maps into it.
 */
package com.privovio.stockauthoritypodcast.api.data

import com.google.gson.annotations.SerializedName

data class ReplacePodcasterResponse(
    @SerializedName("episodes")
    val episodes: List<ReplaceEpisodeResponse>?,
    @SerializedName("trackId")
    val trackId: Long?,
    @SerializedName("trackName")
    val trackName: String?,
    @SerializedName("imageUrl")
    val imageUrl: String?,
    @SerializedName("artistName")
    val artistName: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("pubDate")
    val pubDate: Long?,
    @SerializedName("followerCount")
    val followerCount: Int?,
    @SerializedName("isFollowed")
    val isFollowed: Boolean?
)
