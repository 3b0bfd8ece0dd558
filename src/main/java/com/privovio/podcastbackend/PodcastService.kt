package com.privovio.podcastbackend

import com.privovio.podcastbackend.response.EpisodeResponse
import com.privovio.podcastbackend.response.PodcasterResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Restful api for podcast backend
 */
internal interface PodcastService {
    /**
     * Get single episode info
     * @param trackId episode id
     */
    @GET("api/v1/Podcast/episode/{episodeId}")
    suspend fun getSingleEpisodeInfoResponse(
        @Path("episodeId") trackId: Long
    ): Response<EpisodeResponse>

    /**
     * Get podcaster episode list
     * @param trackId podcaster channel track id
     * @param amount how many episode you want
     * @param before query before this episode data time
     * @param order order by asc or desc
     */
    @GET("api/v1/Podcast/{trackId}")
    suspend fun getPodcasterEpisodeListResponse(
        @Path("trackId") trackId: Long,
        @Query("amount") amount: Int,
        @Query("before") before: Long,
        @Query("order") order: Int,
    ): Response<PodcasterResponse>
}
