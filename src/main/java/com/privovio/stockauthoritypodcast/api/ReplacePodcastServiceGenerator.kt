/*
 * Creates the ReplacePodcastService proxy from the given Retrofit, making a new proxy on each
 * invoke call.
 */
package com.privovio.stockauthoritypodcast.api

import com.privovio.podcastbackend.generator.Generator
import retrofit2.Retrofit

class ReplacePodcastServiceGenerator(private val retrofit: Retrofit)
    : Generator<ReplacePodcastService> {

    override fun invoke(): ReplacePodcastService {
        return retrofit.create(ReplacePodcastService::class.java)
    }

}
