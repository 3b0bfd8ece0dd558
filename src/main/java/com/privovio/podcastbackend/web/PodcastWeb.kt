/*
 * Podcast API that reports failures as a failed Result instead of throwing. podcastChannelId is
 * sent to the service as its trackId, and amount, before and order are passed on unchanged.
 */
package com.privovio.podcastbackend.web

import com.privovio.podcastbackend.response.EpisodeResponse
import com.privovio.podcastbackend.response.PodcasterResponse

interface PodcastWeb {

    suspend fun getPodcasterEpisodeListResponse(
        amount: Int,
        before: Long,
        order: Int,
        podcastChannelId: Long
    ): Result<PodcasterResponse>

    suspend fun getPodcasterSingleEpisodeResponse(episodeId: Long): Result<EpisodeResponse>
}
