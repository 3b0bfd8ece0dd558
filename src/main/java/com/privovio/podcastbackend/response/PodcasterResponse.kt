/*
 * Describes a podcast together with its episode list, with every property nullable so that a
 * payload missing any key still maps into it.
 */
package com.privovio.podcastbackend.response

import com.google.gson.annotations.SerializedName

/**
 * Unlike PodcastResponse, followerCount is an Int and isFollowed has no default, so callers must
 * handle null for every property, including episodes.
 */
data class PodcasterResponse(
    @SerializedName("episodes")
    val episodes: List<EpisodeResponse>?,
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
