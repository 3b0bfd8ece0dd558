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
