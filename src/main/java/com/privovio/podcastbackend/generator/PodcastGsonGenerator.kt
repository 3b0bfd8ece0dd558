/*
 * Builds the shared Gson: nulls are written out, output is indented, and lenient parsing accepts
 * non-strict JSON.
 */
package com.privovio.podcastbackend.generator

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Generate gson
 */
internal class PodcastGsonGenerator : Generator<Gson> {
    override fun invoke(): Gson {
        return GsonBuilder()
            .serializeNulls()
            .setPrettyPrinting()
            .setLenient()
            .create()
    }
}
