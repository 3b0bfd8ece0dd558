/*
 * Records watched videos in memory, in the order they were watched.
 */
package com.privovio.garbetix.domain.video.watchedvideo

import com.privovio.garbetix.domain.video.Video

internal class AddWatchedVideo : AddWatchedVideoUseCase {
    val watchedVideos = mutableListOf<Video>()

    override suspend fun invoke(video: Video) {
        synchronized(watchedVideos) { watchedVideos += video }
    }
}
