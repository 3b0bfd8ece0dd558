/*
 * Builds the PodcastWeb implementation from the Retrofit service and the same Gson used for
 * conversion; each invoke returns a new PodcastWebImpl, and the Koin single keeps only one.
 */
package com.privovio.podcastbackend.generator

import com.privovio.podcastbackend.PodcastService
import com.privovio.podcastbackend.web.PodcastWeb
import com.privovio.podcastbackend.web.PodcastWebImpl
import com.google.gson.Gson

/**
 * Podcast backend web's generator
 * @param podcastService use this service to call backend api
 */
internal class PodcastWebGenerator(
    private val podcastService: PodcastService,
    private val gson: Gson
) : Generator<PodcastWeb> {
    override fun invoke(): PodcastWeb {
        return PodcastWebImpl(
            podcastService = podcastService,
            gson = gson
        )
    }
}
