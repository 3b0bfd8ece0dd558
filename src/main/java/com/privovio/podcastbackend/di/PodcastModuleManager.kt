/*
 * Declares a Koin module that builds the podcast backend as singletons: one Gson, a Retrofit using
 * it, a service created from that Retrofit, and a PodcastWeb that combines the service with the
 * same Gson.
 */
package com.privovio.podcastbackend.di

import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.podcastbackend.generator.PodcastGsonGenerator
import com.privovio.podcastbackend.generator.PodcastRetrofitGenerator
import com.privovio.podcastbackend.generator.PodcastServiceGenerator
import com.privovio.podcastbackend.generator.PodcastWebGenerator
import com.privovio.podcastbackend.setting.PodcastSetting
import com.privovio.podcastbackend.setting.PodcastSettingImpl
import com.privovio.podcastbackend.web.PodcastWeb
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal object PodcastModuleManager {

    /**
     * This qualifier keeps this Gson apart from any other Gson bound elsewhere, so Retrofit and
     * PodcastWeb must both resolve it by this name.
     */
    val PODCAST_GSON: StringQualifier = named("podcast_gson")

    val PODCAST_SETTING: StringQualifier = named("podcast_setting")

    val podcastBackendModule = module {
        single(qualifier = PODCAST_GSON) {
            PodcastGsonGenerator().invoke()
        }
        // The podcast setting takes its URL from the app's one server setting.
        single {
            PodcastSettingImpl.instance.podcastDomainUrl = get<Setting>(BACKEND2_SETTING).domainUrl
            PodcastRetrofitGenerator(gson = get(PODCAST_GSON)).invoke()
        }
        single {
            PodcastServiceGenerator(retrofit = get()).invoke()
        }
        single<PodcastWeb> {
            PodcastWebGenerator(
                podcastService = get(),
                gson = get(PODCAST_GSON)
            ).invoke()
        }
        // Binds the shared settings instance under a qualifier, so callers must request it with
        // PODCAST_SETTING.
        single<PodcastSetting>(qualifier = PODCAST_SETTING) {
            PodcastSettingImpl.instance
        }
    }
}
