/*
 * Podcast API that reports failures as a failed Result instead of throwing. podcastChannelId is
 * sent to the service as its trackId, and amount, before and order are passed on unchanged.
 */
package com.privovio.stockauthoritypodcast.api

import com.privovio.stockauthoritypodcast.api.data.ReplaceEpisodeResponse
import com.privovio.stockauthoritypodcast.api.data.ReplacePodcasterResponse

interface ReplacePodcastWeb {

    suspend fun getPodcasterEpisodeListResponse(amount: Int,
                                                       before: Long,
                                                       order: Int,
                                                       podcastChannelId: Long
    ): Result<ReplacePodcasterResponse>

    suspend fun getPodcasterSingleEpisodeResponse(episodeId: Long) : Result<ReplaceEpisodeResponse>

}
