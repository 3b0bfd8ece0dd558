/*
 * A reply to an article as the ocean backend sends it: its text, an optional picture, its time in
 * seconds and the channel of the member who wrote it.
 */
package com.privovio.backend2.ocean.service.api.getrelevantcomments

data class Comment(
    val imageUrl: String? = null,
    val content: String? = null,
    val cTime: Long? = null,
    val memberChannelId: Long? = null
)
