/*
 * Retrofit endpoints of the streaming media podcast API, resolved against the configured base URL.
 * Each one suspends and returns the raw Response, so callers can check the status code and body
 * themselves.
 */
package com.privovio.stockauthoritypodcast.api

import com.privovio.stockauthoritypodcast.api.data.ReplaceEpisodeResponse
import com.privovio.stockauthoritypodcast.api.data.ReplacePodcasterResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ReplacePodcastService {

    /**
     * trackId fills the path segment, while amount, before and order are sent as query parameters
     * on the episode list request.
     */
    @GET("StreamingMediaService.Api/api/v1/Podcast/{trackId}")
    suspend fun getPodcasterEpisodeListResponse(@Path("trackId") trackId : Long,
                                                @Query("amount") amount: Int,
                                                @Query("before") before: Long,
                                                @Query("order") order: Int): Response<ReplacePodcasterResponse>

    /**
     * Sends a POST with no request body to the play path of the given id.
     */
    @POST("StreamingMediaService.Api/api/v1/Podcast/{id}/play")
    suspend fun getPodcastPlayResponse(@Path("id") id : Long): Response<String>

    @POST("StreamingMediaService.Api/api/v1/Podcast/{episodeId}/record")
    suspend fun getPodcastRecordResponse(@Path("episodeId") trackId : Long): Response<String>

    /**
     * The Kotlin parameter is named trackId but fills the episodeId path segment.
     */
    @GET("StreamingMediaService.Api/api/v1/Podcast/episode/{episodeId}")
    suspend fun getSingleEpisodeInfoResponse(@Path("episodeId") trackId : Long): Response<ReplaceEpisodeResponse>

}
