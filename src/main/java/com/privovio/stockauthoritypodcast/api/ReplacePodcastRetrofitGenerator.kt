/*
 * Builds the Retrofit instance for the podcast API from the setting's base URL and the injected
 * Gson. It runs over an OkHttp client with its own connection specs and timeouts.
 */
package com.privovio.stockauthoritypodcast.api

import com.privovio.podcastbackend.generator.Generator
import com.privovio.podcastbackend.setting.PodcastSetting
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ReplacePodcastRetrofitGenerator(private val gson: Gson,
                                      private val setting: PodcastSetting)
    : Generator<Retrofit> {

    override fun invoke(): Retrofit {
        // Retrofit rejects a base URL whose path does not end in a slash and throws
        // IllegalArgumentException.
        val builder = Retrofit.Builder()
            .baseUrl(setting.podcastDomainUrl)

        // COMPATIBLE_TLS together with CLEARTEXT lets the client reach both HTTPS hosts with older
        // TLS settings and plain HTTP hosts. callTimeout caps the whole call at 30 seconds,
        // however the time splits across connect, read and write.
        val okhttpClientBuilder = OkHttpClient.Builder()
            .connectionSpecs(
                listOf<ConnectionSpec>(
                    ConnectionSpec.COMPATIBLE_TLS,
                    ConnectionSpec.CLEARTEXT
                )
            )
            .connectTimeout(30, TimeUnit.SECONDS)
            .callTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)

        // client and addConverterFactory change the same builder, so build below picks up both.
        builder.client(okhttpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))

        return builder.build()
    }

}
