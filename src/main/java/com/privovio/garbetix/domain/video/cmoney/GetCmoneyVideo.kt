/*
 * Gives a media-backend video by its id: the medium from the media backend, once.
 */
package com.privovio.garbetix.domain.video.cmoney

import com.privovio.backend2.media.service.MediaWeb
import com.privovio.garbetix.data.video.cmoney.toVideo
import com.privovio.garbetix.domain.video.Video
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class GetCmoneyVideo(private val mediaWeb: MediaWeb) : GetCmoneyVideoUseCase {
    override fun invoke(videoId: String): Flow<Video> = flow { emit(mediaWeb.getMedia(videoId.toLong()).toVideo()) }
}
