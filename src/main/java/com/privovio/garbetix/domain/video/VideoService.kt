/*
 * Maps a numeric service id back to its VideoService constant, throwing IllegalArgumentException
 * for ids matching neither constant.
 */
package com.privovio.garbetix.domain.video

/**
 * get VideoService from it's id
 */
fun parseVideoServiceFromId(id: Int): VideoService {
    return when (id) {
        VideoService.CMONEY.id -> VideoService.CMONEY
        VideoService.YOUTUBE.id -> VideoService.YOUTUBE
        else -> throw IllegalArgumentException("wrong VideoService id")
    }
}

/**
 * The service a video is played from, with its id.
 */
enum class VideoService(val id: Int) {
    CMONEY(0),
    YOUTUBE(1)
}
