/*
 * Gson model of one episode returned by the single-episode call; categories has no SerializedName,
 * so it is filled from the JSON key matching its field name.
 */
package com.privovio.podcastbackend.response

import com.google.gson.annotations.SerializedName

data class EpisodeResponse(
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
