/*
 * Builds the Retrofit instance for the podcast backend on an OkHttp client with 30-second limits,
 * taking its base URL from the settings singleton.
 */
package com.privovio.podcastbackend.generator

import com.privovio.podcastbackend.setting.PodcastSettingImpl
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Generate retrofit for podcast backend
 */
internal class PodcastRetrofitGenerator(private val gson: Gson) : Generator<Retrofit> {
    override fun invoke(): Retrofit {
        // Listing CLEARTEXT beside COMPATIBLE_TLS lets plain http URLs connect, and callTimeout
        // bounds the whole call rather than each phase.
        val okHttpClient = OkHttpClient.Builder()
            .connectionSpecs(
                listOf(
                    ConnectionSpec.COMPATIBLE_TLS,
                    ConnectionSpec.CLEARTEXT
                )
            )
            .connectTimeout(30, TimeUnit.SECONDS)
            .callTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
        // The base URL is read once, when this runs.
        return Retrofit.Builder()
            .baseUrl(PodcastSettingImpl.instance.podcastDomainUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }
}
