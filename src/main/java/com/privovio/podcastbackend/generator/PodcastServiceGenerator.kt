/*
 * Wraps Retrofit.create, so the injected Retrofit yields a PodcastService proxy whose annotated
 * suspend methods perform the HTTP calls.
 */
package com.privovio.podcastbackend.generator

import com.privovio.podcastbackend.PodcastService
import retrofit2.Retrofit

/**
 * Generate [PodcastService]
 * @param retrofit retrofit for backend restful api
 */
internal class PodcastServiceGenerator(private val retrofit: Retrofit) :
    Generator<PodcastService> {
    override fun invoke(): PodcastService {
        return retrofit.create(PodcastService::class.java)
    }
}
