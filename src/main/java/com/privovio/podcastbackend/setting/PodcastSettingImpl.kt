/*
 * Keeps the domain URL in a private field behind the interface property and offers one shared
 * instance preset with that URL.
 */
package com.privovio.podcastbackend.setting

class PodcastSettingImpl : PodcastSetting {
    private var domainUrl: String = ""
    override var podcastDomainUrl: String
        get() = domainUrl
        set(value) {
            domainUrl = value
        }

    companion object {
        /**
         * This single instance is mutable and shared, so a URL set through any reference is seen
         * by every caller.
         */
        val instance: PodcastSettingImpl = PodcastSettingImpl().apply {
            podcastDomainUrl = "https://www.podcast-service.example/podcast/"
        }
    }

}
