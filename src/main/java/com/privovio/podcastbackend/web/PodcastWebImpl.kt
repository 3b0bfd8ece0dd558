/*
 * Implements PodcastWeb by calling the Retrofit service on the IO dispatcher and turning every
 * outcome into a Result. A refused call becomes a ServerException with the error body's code, or
 * the HTTP code when the body has none; a success without a body becomes an EmptyBodyException.
 */
package com.privovio.podcastbackend.web

import com.google.gson.Gson
import com.privovio.podcastbackend.PodcastService
import com.privovio.podcastbackend.error.CMoneyError
import com.privovio.podcastbackend.exception.EmptyBodyException
import com.privovio.podcastbackend.exception.ServerException
import com.privovio.podcastbackend.response.EpisodeResponse
import com.privovio.podcastbackend.response.PodcasterResponse
import com.privovio.podcastbackend.util.DefaultDispatcherProvider
import com.privovio.podcastbackend.util.DispatcherProvider
import kotlinx.coroutines.withContext
import retrofit2.Response

internal class PodcastWebImpl(
    private val podcastService: PodcastService,
    private val gson: Gson,
    private val dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider()
) : PodcastWeb {

    override suspend fun getPodcasterEpisodeListResponse(
        amount: Int,
        before: Long,
        order: Int,
        podcastChannelId: Long
    ): Result<PodcasterResponse> = withContext(dispatcherProvider.io()) {
        runCatching {
            podcastService.getPodcasterEpisodeListResponse(
                trackId = podcastChannelId,
                amount = amount,
                before = before,
                order = order
            ).requireBody()
        }
    }

    override suspend fun getPodcasterSingleEpisodeResponse(episodeId: Long): Result<EpisodeResponse> =
        withContext(dispatcherProvider.io()) {
            runCatching { podcastService.getSingleEpisodeInfoResponse(trackId = episodeId).requireBody() }
        }

    private fun <T> Response<T>.requireBody(): T {
        if (!isSuccessful) {
            val error = runCatching { gson.fromJson(errorBody()?.string(), CMoneyError::class.java) }.getOrNull()
            throw ServerException(
                error?.detail?.code ?: code(),
                error?.detail?.message ?: error?.message ?: "HTTP ${code()}"
            )
        }
        return body() ?: throw EmptyBodyException()
    }
}
