/*
 * Observes a media-backend video by its id.
 */
package com.privovio.garbetix.domain.video.cmoney

import com.privovio.garbetix.domain.video.Video
import kotlinx.coroutines.flow.Flow

interface GetCmoneyVideoUseCase {
    operator fun invoke(videoId: String): Flow<Video>
}
