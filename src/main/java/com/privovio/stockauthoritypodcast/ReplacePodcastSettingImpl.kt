/*
 * Holds the podcast API base URL in one shared, mutable instance that the Koin module hands out as
 * PodcastSetting.
 */
package com.privovio.stockauthoritypodcast

import com.privovio.podcastbackend.setting.PodcastSetting

class ReplacePodcastSettingImpl : PodcastSetting {

    override var podcastDomainUrl: String = "https://streamingmedia.example/"

    companion object {
        val instance = ReplacePodcastSettingImpl()
    }

}
