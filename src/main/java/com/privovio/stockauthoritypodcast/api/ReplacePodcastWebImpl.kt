/*
 * Implements ReplacePodcastWeb by calling the Retrofit service on the IO dispatcher and turning
 * every outcome into a Result. A response without a body becomes a failure whose message carries
 * the HTTP code. Network and parsing exceptions are caught the same way.
 */
package com.privovio.stockauthoritypodcast.api

import com.privovio.podcastbackend.util.DefaultDispatcherProvider
import com.privovio.podcastbackend.util.DispatcherProvider
import com.privovio.stockauthoritypodcast.api.data.ReplaceEpisodeResponse
import com.privovio.stockauthoritypodcast.api.data.ReplacePodcasterResponse
import com.google.gson.Gson
import kotlinx.coroutines.withContext

internal class ReplacePodcastWebImpl constructor(
    private val podcastService: ReplacePodcastService,
    private val dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider(),
    private val gson: Gson
): ReplacePodcastWeb {


    override suspend fun getPodcasterEpisodeListResponse(amount: Int,
                                                         before: Long,
                                                         order: Int,
                                                         podcastChannelId: Long): Result<ReplacePodcasterResponse> {
        // Moves the call onto the IO dispatcher, so callers on the main thread can await it
        // directly.
        return withContext(dispatcherProvider.io()) {

            // runCatching catches every Throwable, including CancellationException, so a cancelled
            // request comes back as a failed Result instead of being rethrown.
            runCatching {
                val response = podcastService.getPodcasterEpisodeListResponse(trackId = podcastChannelId,
                    amount = amount,
                    before = before,
                    order = order)
                // Retrofit leaves body null for a non-2xx status, so a 404 turns into a failed
                // Result holding an IllegalStateException with the message "HTTP 404".
                checkNotNull(response.body()) { "HTTP ${response.code()}" }
            }
        }
    }


    override suspend fun getPodcasterSingleEpisodeResponse(episodeId: Long): Result<ReplaceEpisodeResponse> {

        return withContext(dispatcherProvider.io()) {
            runCatching {
                val response = podcastService.getSingleEpisodeInfoResponse(trackId = episodeId)
                // A successful status with no body, such as 204, also fails this check, and the
                // message carries that code.
                checkNotNull(response.body()) { "HTTP ${response.code()}" }
            }
        }

    }



}
