/*
 * Observes a YouTube video by its id.
 */
package com.privovio.garbetix.domain.video.youtube

import com.privovio.garbetix.domain.video.Video
import kotlinx.coroutines.flow.Flow

interface GetYoutubeVideoUseCase {
    operator fun invoke(videoId: String): Flow<Video>
}
