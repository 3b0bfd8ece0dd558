/*
 * Records a video as watched.
 */
package com.privovio.garbetix.domain.video.watchedvideo

import com.privovio.garbetix.domain.video.Video

interface AddWatchedVideoUseCase {
    suspend operator fun invoke(video: Video)
}
