/*
 * Gives a YouTube video by its id, once, as a public Video with its covers.
 */
package com.privovio.garbetix.domain.video.youtube

import com.privovio.garbetix.data.video.youtube.YoutubeWeb
import com.privovio.garbetix.domain.video.Video
import com.privovio.garbetix.domain.video.VideoService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class GetYoutubeVideo(private val youtubeWeb: YoutubeWeb) : GetYoutubeVideoUseCase {
    override fun invoke(videoId: String): Flow<Video> = flow {
        val video = youtubeWeb.getVideo(videoId)
        emit(Video(video.id, VideoService.YOUTUBE, video.title.orEmpty(), null, video.coverUrl.orEmpty(), video.channelCoverUrl, null, true, false))
    }
}
