/*
 * Wraps a service and Gson in ReplacePodcastWebImpl, leaving its dispatcher provider at the
 * default, and builds a new wrapper on each invoke call.
 */
package com.privovio.stockauthoritypodcast.api

import com.privovio.podcastbackend.generator.Generator
import com.google.gson.Gson

class ReplacePodcastWebGenerator(private val podcastService: ReplacePodcastService,
                                 private val gson: Gson)
    : Generator<ReplacePodcastWeb> {

    override fun invoke(): ReplacePodcastWeb {
        return ReplacePodcastWebImpl(podcastService, gson = gson)
    }

}
