/*
 * A video of one service: its id, title, covers, live start and update times (epoch ms) and
 * whether it is public. A placeholder stands for a video not loaded yet.
 */
package com.privovio.garbetix.domain.video

data class Video(
    val id: String,
    val service: VideoService,
    val title: String,
    val liveStartTime: Long?,
    val coverUrl: String,
    val coverUrlOfChannel: String?,
    val updateTime: Long?,
    val isPublic: Boolean,
    val isPlaceholder: Boolean
)
