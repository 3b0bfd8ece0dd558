/*
 * Holds one podcast's details, which Gson maps from the JSON keys named in each annotation.
 */
package com.privovio.podcastbackend.response

import com.google.gson.annotations.SerializedName

/**
 * isFollowed carries no annotation, so Gson matches it by its field name, and Kotlin callers who
 * omit it get false.
 */
data class PodcastResponse(
    @SerializedName("artistName")
    val artistName: String,
    @SerializedName("imageUrl")
    val imageUrl: String,
    @SerializedName("trackId")
    val trackId: Long,
    @SerializedName("trackName")
    val trackName: String,
    val isFollowed: Boolean = false,
    @SerializedName("description")
    val description: String,
    @SerializedName("pubDate")
    val pubDate: Long,
    @SerializedName("followerCount")
    val followerCount: Long
)
