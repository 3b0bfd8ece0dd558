/*
 * Gson model of one episode returned by the streaming media podcast API; the same shape as the
 * podcast backend's episode, whose podcast and category models it shares.
 */
package com.privovio.stockauthoritypodcast.api.data

import com.google.gson.annotations.SerializedName
import com.privovio.podcastbackend.response.CategoryResponse
import com.privovio.podcastbackend.response.PodcastResponse

data class ReplaceEpisodeResponse(
    @SerializedName("audioUrl")
    val audioUrl: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("id")
    val id: Long,
    @SerializedName("podcast")
    val podcast: PodcastResponse?,
    @SerializedName("pubDate")
    val pubDate: Long,
    @SerializedName("seconds")
    val seconds: Long,
    @SerializedName("title")
    val title: String,
    @SerializedName("views")
    val views: Long,
    val categories: List<CategoryResponse.Category>?
)
