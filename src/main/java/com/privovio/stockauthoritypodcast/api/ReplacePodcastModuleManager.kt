/*
 * Koin module that wires the podcast client in order: setting, Retrofit, service and then the
 * ReplacePodcastWeb wrapper. The wrapper is built once as a singleton. The Gson it uses is looked
 * up under PODCAST_GSON, which this module does not declare, so another loaded module has to
 * provide it.
 */
package com.privovio.stockauthoritypodcast.api

import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.podcastbackend.setting.PodcastSetting
import com.privovio.stockauthoritypodcast.ReplacePodcastSettingImpl
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

object ReplacePodcastModuleManager {

    val PODCAST_GSON: StringQualifier = named("podcast_gson")
    val PODCAST_SETTING: StringQualifier = named("podcast_setting")

    val podcastBackendModule: Module = module {

        // The factory returns the same shared instance on every lookup rather than a new object,
        // its URL taken from the app's one server setting.
        factory<PodcastSetting>(PODCAST_SETTING) {
            ReplacePodcastSettingImpl.instance.apply { podcastDomainUrl = get<Setting>(BACKEND2_SETTING).domainUrl }
        }

        // The setting is read only while this singleton is built, so later changes to
        // podcastDomainUrl do not reach the client.
        single<ReplacePodcastWeb> {

            val retrofit = ReplacePodcastRetrofitGenerator(

                gson = get(PODCAST_GSON),

                setting = get(PODCAST_SETTING)

            ).invoke()

            val podcastService = ReplacePodcastServiceGenerator(retrofit).invoke()

            ReplacePodcastWebGenerator(

                podcastService = podcastService,

                gson = get(PODCAST_GSON)

            ).invoke()

        }

    }

}
